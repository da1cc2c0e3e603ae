/*
 * Keeps a per-instance stack of 4x4 float matrices packed into one array. topIndex is the float
 * offset of the current matrix and depth is topIndex / 16. push copies the current matrix into the
 * next slot before moving up, and pop only moves down. Every transform, load, store and multiply
 * works on the slot at topIndex through android.opengl.Matrix, and the *Fixed variants convert
 * 16.16 fixed-point ints before delegating to the float versions. Bounds problems are only logged,
 * and topIndex is then clamped to 0..480.
 */
package com.cmcm.gl.engine.matrix;

import android.opengl.Matrix;
import android.util.Log;

import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class CanvasMatrix {
    private static final int INITIAL_DEPTH = 32;
    private static final int MATRIX_SIZE = 16;
    /**
     * Room for INITIAL_DEPTH matrices of 16 floats each; slot k starts at float k * 16.
     */
    public float m[];
    /**
     * Float offset of the current matrix, kept a multiple of 16 within 0..MAX_STACK_INDEX by
     * adjustDepth.
     */
    public int topIndex = 0;
    /**
     * Recomputed from topIndex after each move, so the two must not be changed separately.
     */
    public int depth = 0;
    /**
     * 480 is slot 30, so the top never rises past slot 30 even though m has 32 slots.
     */
    private static final int MAX_STACK_INDEX = 480;
    private static final String TAG = "CanvasMatrix";
    /**
     * The lower 16 floats hold a copy of the current matrix or a rotation, and the upper 16 hold
     * an incoming operand, so helpers that fill the upper half do not clash with multiply's copy
     * into the lower half.
     */
    private float scratchBuffer[];

    public CanvasMatrix() {
        allocate(INITIAL_DEPTH);
    }

    private void allocate( int depth ) {
        m = new float[depth * MATRIX_SIZE];
        scratchBuffer = new float[MATRIX_SIZE * 2];
        loadIdentity();
    }

    /**
     * Only logs and never throws or changes state. It computes the target offset and reports
     * underflow if it is negative, then adds 16 to test whether the whole target matrix fits in m;
     * e.g. topIndex 0 with dir -1 gives -16 and logs underflow.
     */
    private void checkBounds( int dir ) {
        int topIndex = this.topIndex;
        topIndex += MATRIX_SIZE*dir;
        if ( topIndex < 0 ) {
            Log.e( TAG, "stack underflow index:" + depth + " topIndex:" + this.topIndex + " dir:" + dir );
        }
        topIndex += MATRIX_SIZE;
        if ( topIndex > m.length ) {
            Log.e( TAG, "stack overflow index:" + depth + " topIndex:" + this.topIndex + " dir:" + dir );
        }
    }

    private float fixedToFloat( int i ) {
        // Reads the int as 16.16 fixed point, so 65536 gives 1.0 and 32768 gives 0.5.
        return i * ( 1.0f / 65536.0f );
    }

    /**
     * Moves by whole matrices and then clamps, so a pop at the bottom stays at 0; e.g. topIndex
     * 464 with dir 2 gives 496, which is clamped to 480, depth 30.
     */
    private void adjustDepth( int dir ) {
        topIndex += dir * MATRIX_SIZE;

        if ( topIndex < 0 ) {
            topIndex = 0;
        } else if( topIndex > MAX_STACK_INDEX ) {
            topIndex = MAX_STACK_INDEX;
        }

        depth = topIndex / MATRIX_SIZE;
    }

    public void pop() {
        checkBounds( -1 );
        adjustDepth( -1 );
    }

    public void ortho( float l, float r, float b, float t, float n, float f ) {
        // orthoM and frustumM overwrite the current matrix instead of multiplying into it.
        Matrix.orthoM( m, topIndex, l, r, b, t, n, f );
    }

    public void frustum( float l, float r, float b, float t, float n, float f ) {
        Matrix.frustumM( m, topIndex, l, r, b, t, n, f );
    }

    public void translate( float x, float y, float z ) {
        Matrix.translateM( m, topIndex, x, y, z );
    }

    public void scale( float x, float y, float z ) {
        Matrix.scaleM( m, topIndex, x, y, z );
    }

    /**
     * Static, so every CanvasMatrix instance shares it through multiplyBy.
     */
    private static final float scratchMatrix[] = new float[MATRIX_SIZE];

    public void rotate( float a, float x, float y, float z ) {
        Matrix.setRotateM( scratchBuffer, 0, a, x, y, z );
        // The current matrix is copied out first because multiplyMM must not write over its own
        // inputs; the result is current times rotation.
        System.arraycopy( m, topIndex, scratchBuffer, MATRIX_SIZE, MATRIX_SIZE );
        Matrix.multiplyMM( m, topIndex, scratchBuffer, MATRIX_SIZE, scratchBuffer, 0 );
    }

    public void setDepth( int i ) {
        // delta is the signed slot count from depth to i; e.g. depth 3 and i 1 give -2, moving
        // topIndex from 48 to 16.
        int delta = -( depth - i );
        checkBounds( delta );
        adjustDepth( delta );
    }

    public void multiply( float m[], int offset ) {
        // The copy in the lower scratch half is the left operand, which leaves the upper half free
        // for callers that stage the right operand there.
        System.arraycopy( this.m, topIndex, scratchBuffer, 0, MATRIX_SIZE );
        // final result is always applied on the right
        Matrix.multiplyMM( this.m, topIndex, scratchBuffer, 0, m, offset );
    }

    public void multiplyFixed( int m[], int offset ) {
        for( int i = 0; i < MATRIX_SIZE; i++ ) {
            scratchBuffer[i + MATRIX_SIZE] = fixedToFloat( m[i + offset] );
        }
        multiply( scratchBuffer, MATRIX_SIZE );
    }

    public void multiply( FloatBuffer m ) {
        // Relative get, so it consumes 16 floats and advances the buffer's position.
        m.get( scratchBuffer, MATRIX_SIZE, MATRIX_SIZE );
        multiply( scratchBuffer, MATRIX_SIZE );
    }

    public void multiplyFixed( IntBuffer m ) {
        for( int i = 0; i < MATRIX_SIZE; i++ ) {
            scratchBuffer[i + MATRIX_SIZE] = fixedToFloat( m.get() );
        }
        multiply( scratchBuffer, MATRIX_SIZE );
    }

    public void loadIdentity() {
        Matrix.setIdentityM( m, topIndex );
    }

    public void load( float m[], int offset ) {
        System.arraycopy( m, offset, this.m, topIndex, MATRIX_SIZE );
    }

    public void store( float m[], int offset ) {
        System.arraycopy( this.m, topIndex, m, offset, MATRIX_SIZE );
    }

    public void frustumFixed( int l, int r, int b, int t, int n, int f ) {
        frustum( fixedToFloat( l ), fixedToFloat( r ), fixedToFloat( b ), fixedToFloat( t ), fixedToFloat( n ),
                fixedToFloat( f ) );
    }

    public void orthoFixed( int l, int r, int b, int t, int n, int f ) {
        ortho( fixedToFloat( l ), fixedToFloat( r ), fixedToFloat( b ), fixedToFloat( t ), fixedToFloat( n ),
                fixedToFloat( f ) );
    }

    public void translateFixed( int x, int y, int z ) {
        translate( fixedToFloat( x ), fixedToFloat( y ), fixedToFloat( z ) );
    }

    public void scaleFixed( int x, int y, int z ) {
        scale( fixedToFloat( x ), fixedToFloat( y ), fixedToFloat( z ) );
    }

    public void rotateFixed( int a, int x, int y, int z ) {
        rotate( fixedToFloat( a ), fixedToFloat( x ), fixedToFloat( y ), fixedToFloat( z ) );
    }

    public int push() {
        checkBounds( 1 );
        // The new slot starts as a copy of the current matrix, so later transforms change only the
        // pushed level; the returned value is the new depth.
        System.arraycopy( m, topIndex, m, topIndex + MATRIX_SIZE, MATRIX_SIZE );
        adjustDepth( 1 );
        return depth;
    }

    public void loadFixed( int m[], int offset ) {
        for ( int i = 0; i < MATRIX_SIZE; i++ ) {
            this.m[i + topIndex] = fixedToFloat( m[i + offset] );
        }
    }

    public void loadFixedBuffer( IntBuffer m ) {
        for ( int i = 0; i < MATRIX_SIZE; i++ ) {
            this.m[i + topIndex] = fixedToFloat( m.get() );
        }
    }

    public void loadBuffer( FloatBuffer m ) {
        m.get( this.m, topIndex, MATRIX_SIZE );
    }

    public void multiplyBy( float multiplier[] ) {
        // Computes current times multiplier, read from offset 0, into the shared static scratch
        // and then copies it back into the current slot.
        Matrix.multiplyMM( scratchMatrix, 0, m, topIndex, multiplier, 0 );
        System.arraycopy( scratchMatrix, 0, m, topIndex, MATRIX_SIZE );
    }
}
