/*
 * Keeps one global, static matrix stack beside a color stack of five floats per level (opacity,
 * red, green, blue, alpha). matrixIndex and colorIndex move together, so level k sits at k*16 and
 * k*5. initialize must run before any other call because it creates the arrays and sets level 0 to
 * an identity matrix with an all-ones tint. push duplicates both the matrix and the tint of the
 * top level, pop only moves down, and bounds errors throw IllegalArgumentException before any
 * state changes. Transforms act on the top matrix through android.opengl.Matrix, while load and
 * loadTinted reset the stack and keep a separate base matrix.
 */
package com.cmcm.gl.engine.matrix;

import android.opengl.Matrix;

import com.cmcm.gl.engine.color.Color2;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class MatrixStack {
    private static final int INITIAL_DEPTH = 32;
    private static final int MATRIX_SIZE = 16;
    /**
     * Per level the order is opacity, red, green, blue, alpha, matching how currentTint reads
     * them.
     */
    private static final int COLOR_SIZE = 5;
    private static float[] scratchBuffer;
    public static int matrixIndex = 0;
    public static int colorIndex = 0;
    public static float[] matrixStack;
    public static float[] colorStack;
    /**
     * One shared instance that currentTint() refills on each call.
     */
    public static Tint currentTint = new Tint();
    /**
     * Written by load and loadTinted; reset does not touch it.
     */
    public static float baseMatrix[] = new float[MATRIX_SIZE];
    public static float matrixScratchF[], matrixScratchE[], matrixScratchD[], matrixScratchC[], matrixScratchB[], matrixScratchA[], matrixScratchG[];

    public static void initialize() {
        matrixIndex = 0;
        colorIndex = 0;
        matrixScratchG = new float[MATRIX_SIZE];
        matrixScratchC = new float[MATRIX_SIZE];
        matrixScratchB = new float[MATRIX_SIZE];
        matrixScratchA = new float[MATRIX_SIZE];
        matrixScratchD = new float[MATRIX_SIZE];
        matrixScratchE = new float[MATRIX_SIZE];
        matrixScratchF = new float[MATRIX_SIZE];
        allocate( INITIAL_DEPTH );
    }

    /**
     * 32 levels give 512 matrix floats and 160 color floats. Level 0's tint is all ones, so
     * applyTint's multiplications start from neutral values.
     */
    private static void allocate( int depth ) {
        matrixStack = new float[depth * MATRIX_SIZE];
        colorStack = new float[depth * COLOR_SIZE];
        colorStack[0] = 1.0f;
        colorStack[1] = 1.0f;
        colorStack[2] = 1.0f;
        colorStack[3] = 1.0f;
        colorStack[4] = 1.0f;
        scratchBuffer = new float[MATRIX_SIZE * 2];
        loadIdentity();
    }

    /**
     * Shifts both tops by whole levels; e.g. direction 1 at level 2 moves matrixIndex from 32 to
     * 48 and colorIndex from 10 to 15.
     */
    private static void movePointers( int direction ) {
        matrixIndex += direction * MATRIX_SIZE;
        colorIndex += direction * COLOR_SIZE;
    }

    /**
     * Throws instead of clamping; e.g. matrixIndex 496 with dir 1 gives 512, plus 16 is 528 > 512,
     * so at most 31 pushes from level 0 succeed. The color stack needs no separate check because
     * its index moves in lockstep over the same number of levels.
     */
    private static void checkBounds( int dir ) {
        int topIndex = matrixIndex;
        topIndex += MATRIX_SIZE * dir;
        if ( topIndex < 0 ) {
            throw new IllegalArgumentException( "stack underflow" );
        }
        topIndex += MATRIX_SIZE;
        if ( topIndex > matrixStack.length ) {
            throw new IllegalArgumentException( "stack overflow" );
        }
    }

    private static float fixedToFloat( int i ) {
        return i * ( 1.0f / 65536.0f );
    }

    /**
     * Returns to level 0 without reallocating and restores its tint and identity matrix;
     * baseMatrix and the deeper levels keep their old contents.
     */
    public static void reset() {
        matrixIndex = 0;
        colorIndex = 0;
        colorStack[0] = 1.0f;
        colorStack[1] = 1.0f;
        colorStack[2] = 1.0f;
        colorStack[3] = 1.0f;
        colorStack[4] = 1.0f;
        loadIdentity();
    }

    public static void push() {
        // Checked before copying, so an overflow leaves both stacks and both indices unchanged.
        checkBounds( 1 );
        // copy color into stack
        System.arraycopy( colorStack, colorIndex, colorStack, colorIndex + COLOR_SIZE, COLOR_SIZE );
        // copy matrix into stack
        System.arraycopy( matrixStack, matrixIndex, matrixStack, matrixIndex + MATRIX_SIZE, MATRIX_SIZE );
        movePointers( 1 );
    }

    public static void pop() {
        // Only the indices move; the abandoned level's data stays until the next push overwrites
        // it.
        checkBounds( -1 );
        movePointers( -1 );
    }

    public static void load( float m[] ) {
        // Resets first, so the top becomes identity while m goes into baseMatrix rather than onto
        // the stack.
        MatrixStack.reset();
        System.arraycopy( m, 0, baseMatrix, 0, MATRIX_SIZE );
    }

    public static void loadTinted( float m[], float opacity ) {
        MatrixStack.reset();
        System.arraycopy( m, 0, baseMatrix, 0, MATRIX_SIZE );
        // With no color only the opacity slot scales; e.g. opacity 51 on a fresh level gives 1.0 *
        // 51/255 = 0.2.
        applyTint( opacity, null );
    }

    public static void loadArray( float m[], int offset ) {
        // Overwrites the top matrix with 16 floats from offset, without composing them.
        System.arraycopy( m, offset, matrixStack, matrixIndex, MATRIX_SIZE );
    }

    public static void loadFixedArray( int m[], int offset ) {
        for ( int i = 0; i < MATRIX_SIZE; i++ ) {
            matrixStack[i + matrixIndex] = fixedToFloat( m[i + offset] );
        }
    }

    public static void loadBuffer( FloatBuffer m ) {
        m.get( matrixStack, matrixIndex, MATRIX_SIZE );
    }

    public static void loadFixedBuffer( IntBuffer m ) {
        for ( int i = 0; i < MATRIX_SIZE; i++ ) {
            matrixStack[matrixIndex + i] = fixedToFloat( m.get() );
        }
    }

    public static void store( float m[], int offset ) {
        System.arraycopy( matrixStack, matrixIndex, m, offset, MATRIX_SIZE );
    }

    public static void ortho( float l, float r, float b, float t, float n, float f ) {
        Matrix.orthoM( matrixStack, matrixIndex, l, r, b, t, n, f );
    }

    public static void frustum( float l, float r, float b, float t, float n, float f ) {
        Matrix.frustumM( matrixStack, matrixIndex, l, r, b, t, n, f );
    }

    public static void translate( float x, float y, float z ) {
        Matrix.translateM( matrixStack, matrixIndex, x, y, z );
    }

    public static void scale( float x, float y, float z ) {
        Matrix.scaleM( matrixStack, matrixIndex, x, y, z );
    }

    public static void rotate( float a, float x, float y, float z ) {
        Matrix.setRotateM( scratchBuffer, 0, a, x, y, z );
        System.arraycopy( matrixStack, matrixIndex, scratchBuffer, MATRIX_SIZE, MATRIX_SIZE );
        Matrix.multiplyMM( matrixStack, matrixIndex, scratchBuffer, MATRIX_SIZE, scratchBuffer, 0 );
    }

    /**
     * Tints compose by multiplication into the top level only, so a push beforehand lets pop undo
     * them. Opacity is divided by 255, while the color channels are multiplied as given.
     */
    public static void applyTint( float opacity, Color2 color ) {
        if ( color == null ) {
            colorStack[colorIndex] *= ( opacity / 255f );
            colorStack[colorIndex + 1] = colorStack[colorIndex + 1];
            colorStack[colorIndex + 2] = colorStack[colorIndex + 2];
            colorStack[colorIndex + 3] = colorStack[colorIndex + 3];
            colorStack[colorIndex + 4] = colorStack[colorIndex + 4];
        } else {
            colorStack[colorIndex] *= ( opacity / 255f );
            colorStack[colorIndex + 1] *= color.red;
            colorStack[colorIndex + 2] *= color.green;
            colorStack[colorIndex + 3] *= color.blue;
            colorStack[colorIndex + 4] *= color.alpha;
        }
    }

    public static Tint currentTint() {
        // Fills the single shared Tint, so a reference kept by a caller changes on the next call.
        currentTint.opacity = colorStack[colorIndex];
        currentTint.red = colorStack[colorIndex + 1];
        currentTint.green = colorStack[colorIndex + 2];
        currentTint.blue = colorStack[colorIndex + 3];
        currentTint.alpha = colorStack[colorIndex + 4];
        return currentTint;
    }

    public static void multiply( float m[], int offset ) {
        // The lower scratch half holds the left operand because multiplyMM must not write into its
        // own inputs.
        System.arraycopy( matrixStack, matrixIndex, scratchBuffer, 0, MATRIX_SIZE );
        // final result is always applied on the right
        Matrix.multiplyMM( matrixStack, matrixIndex, scratchBuffer, 0, m, offset );
    }

    public static void multiplyFixed( int m[], int offset ) {
        for ( int i = 0; i < MATRIX_SIZE; i++ ) {
            // Converted values go in the upper scratch half so that multiply's copy of the top
            // into the lower half does not overwrite them.
            scratchBuffer[i + MATRIX_SIZE] = fixedToFloat( m[i + offset] );
        }
        multiply( scratchBuffer, MATRIX_SIZE );
    }

    public static void multiply( FloatBuffer m ) {
        // Relative get, so it consumes 16 floats and advances the buffer's position.
        m.get( scratchBuffer, MATRIX_SIZE, MATRIX_SIZE );
        multiply( scratchBuffer, MATRIX_SIZE );
    }

    public static void multiplyFixed( IntBuffer m ) {
        for ( int i = 0; i < MATRIX_SIZE; i++ ) {
            scratchBuffer[i + MATRIX_SIZE] = fixedToFloat( m.get() );
        }
        multiply( scratchBuffer, MATRIX_SIZE );
    }

    public static void translateFixed( int x, int y, int z ) {
        translate( fixedToFloat( x ), fixedToFloat( y ), fixedToFloat( z ) );
    }

    public static void scaleFixed( int x, int y, int z ) {
        scale( fixedToFloat( x ), fixedToFloat( y ), fixedToFloat( z ) );
    }

    public static void rotateFixed( int a, int x, int y, int z ) {
        rotate( fixedToFloat( a ), fixedToFloat( x ), fixedToFloat( y ), fixedToFloat( z ) );
    }

    public static void frustumFixed( int l, int r, int b, int t, int n, int f ) {
        frustum( fixedToFloat( l ), fixedToFloat( r ), fixedToFloat( b ), fixedToFloat( t ), fixedToFloat( n ),
                fixedToFloat( f ) );
    }

    public static void orthoFixed( int l, int r, int b, int t, int n, int f ) {
        ortho( fixedToFloat( l ), fixedToFloat( r ), fixedToFloat( b ), fixedToFloat( t ), fixedToFloat( n ),
                fixedToFloat( f ) );
    }

    private static void loadIdentity() {
        // Writes identity into the current top slot, which is level 0 at both callers.
        Matrix.setIdentityM( matrixStack, matrixIndex );
    }

    /**
     * Snapshot of one color stack level, filled by currentTint().
     */
    public static class Tint {
        public float red;
        public float opacity;
        public float blue;
        public float green;
        public float alpha;
    }
}
