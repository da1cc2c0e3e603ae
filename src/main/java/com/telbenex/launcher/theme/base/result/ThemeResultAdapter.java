/*
 * Feeds a RecyclerView grid of themes laid out three per row, where each list entry is a ThemeInfo
 * holding up to three ThemeItems. Position 0 is a header row, position 1 becomes an ad row when
 * AdManager has an ad, the last position is a load-more footer, and every other position is a
 * normal row. Slot and image sizes are computed once from screen width in the constructor and
 * applied to each row holder as it is created. The footer holder is remembered so the caller can
 * switch it between loading, no-more and failed states, and getShownCount reports the highest row
 * bound so far.
 */
package com.telbenex.launcher.theme.base.result;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.telbenex.base.volley.AppIconImageView;
import com.telbenex.launcher.theme.base.R;
import com.telbenex.launcher.theme.base.view.ResultAdView;
import com.telbenex.launcher.theme.ad.AdManager;

import java.util.ArrayList;
import java.util.List;

public class ThemeResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Which of the three positions in a row a slot occupies; it picks the image view id and which
     * side gets the outer margin.
     */
    public enum Slot {
        Left,
        Mid,
        Right
    }

    private static final int VIEW_TYPE_LOAD_MORE = 1;
    private static final int VIEW_TYPE_ITEM = 2;
    private static final int VIEW_TYPE_HEADER = 3;
    private static final int VIEW_TYPE_AD = 4;


    private int itemHeight;
    private int itemWidth;

    private int imageWidth;
    private int imageHeight;

    private int outerMargin;
    private int innerMargin;
    private int midMargin;
    private int topMargin;
    private int headerTopMargin;
    private int bottomMargin;

    private Context context;
    private LayoutInflater inflater;
    private LoadMoreViewHolder loadMoreHolder;
    private List<ThemeInfo> items;
    private List<ThemeResultItemHolder> holders;

    /**
     * Highest position bound to a theme row so far. It only grows, and it starts at 0, so
     * getShownCount is at least 1.
     */
    private int lastBoundPosition = 0;

    public ThemeResultAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        holders = new ArrayList<ThemeResultItemHolder>();
        computeSizes();
    }

    private void layoutSlot(View parent, Slot slot, int viewType) {
        // The slot container gets the full itemWidth by itemHeight (image plus the bottom area).
        // Only the image inside gets imageWidth by imageHeight.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(itemWidth, itemHeight);
        View imageView = null;
        int l, r, t = topMargin;
        // Header rows differ from normal rows only in this larger top margin.
        if (viewType == VIEW_TYPE_HEADER) {
            t = headerTopMargin;
        }

        // Side slots use the outer margin at the screen edge and the inner margin toward the
        // middle; the middle slot uses midMargin on both sides.
        switch (slot) {
        case Left:
            imageView = parent.findViewById(R.id.theme_result_item_left_view);
            l = outerMargin;
            r = innerMargin;
            lp.setMargins(l, t, r, bottomMargin);
            break;
        case Mid:
            imageView = parent.findViewById(R.id.theme_result_item_middle_view);
            l = midMargin;
            r = midMargin;
            lp.setMargins(l, t, r, bottomMargin);
            break;
        case Right:
            imageView = parent.findViewById(R.id.theme_result_item_right_view);
            l = innerMargin;
            r = outerMargin;
            lp.setMargins(l, t, r, bottomMargin);
            break;
        }
        // The image's existing layout params are edited in place. The parent's setLayoutParams
        // call below then requests a new layout.
        ViewGroup.LayoutParams vlp = imageView.getLayoutParams();
        vlp.width = imageWidth;
        vlp.height = imageHeight;
        parent.setLayoutParams(lp);
    }

    /**
     * A recycled holder may still show the previous row's images. Clearing bitmaps and tags first
     * means a slot left empty by onBindViewHolder shows only the default color and ignores clicks,
     * because the click handler acts only on a ThemeItem tag.
     */
    private void resetHolder(ThemeResultItemHolder holder) {
        holder.leftIcon.setImageBitmap(null);
        holder.midIcon.setImageBitmap(null);
        holder.rightIcon.setImageBitmap(null);

        holder.leftIcon.setTag(null);
        holder.midIcon.setTag(null);
        holder.rightIcon.setTag(null);

        holder.leftIcon.setImageResource(R.color.theme_result_item_default_background);
        holder.midIcon.setImageResource(R.color.theme_result_item_default_background);
        holder.rightIcon.setImageResource(R.color.theme_result_item_default_background);
    }

    /**
     * One grid row of data. The adapter reads only left, mid and right; the other constructors
     * fill single or children instead, and children defaults to an empty list.
     */
    public static class ThemeInfo {
        List<ThemeItem> children = new ArrayList<>();
        ThemeItem single;
        ThemeItem left;
        ThemeItem mid;
        ThemeItem right;

        public ThemeInfo(ThemeItem item) {
            single = item;
        }

        public ThemeInfo(ThemeItem left, ThemeItem mid, ThemeItem right) {
            this.left = left;
            this.mid = mid;
            this.right = right;
        }

        public ThemeInfo(List<ThemeItem> children) {
            this.children = children;
        }

        public ThemeItem getMid() {
            return mid;
        }

        public void setMid(ThemeItem mid) {
            this.mid = mid;
        }

        public ThemeItem getLeft() {
            return left;
        }

        public void setLeft(ThemeItem left) {
            this.left = left;
        }

        public List<ThemeItem> getChildren() {
            return children;
        }

        public ThemeItem getRight() {
            return right;
        }

        public void setRight(ThemeItem right) {
            this.right = right;
        }

        public ThemeItem getSingle() {
            return single;
        }
    }

    private void computeSizes() {

        // Each slot takes about 30.6% of screen width, images are 3 wide by 4 high, and margins
        // are fractions of screen width, so three slots plus margins fit one row. For a
        // 1080px-wide screen: itemWidth 330, imageHeight 440, outer margin 27, inner and mid
        // margins 8, giving a row of 365+346+365 = 1076px.
        float occupation = 0.30556f;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        itemWidth = (int) (dm.widthPixels * occupation);
        int bottomHeight = context.getResources().getDimensionPixelSize(
            R.dimen.theme_download_layout_height);

        // Item height is the 3:4 image height plus theme_download_layout_height; for example, 440
        // plus that dimension.
        itemHeight = (int) ((itemWidth * 4.0f / 3.0f)) + bottomHeight;
        float outerMarginRatio = 0.025f;
        float innerMarginRatio = 0.00833f;
        outerMargin = (int) (dm.widthPixels * outerMarginRatio);
        innerMargin = (int) (dm.widthPixels * innerMarginRatio);
        midMargin = (int) (dm.widthPixels * innerMarginRatio);
        // Vertical gaps scale with density: at density 3, 3px above and below normal rows and 24px
        // above the header.
        topMargin = (int) (1 * dm.density);
        bottomMargin = (int) (1 * dm.density);
        headerTopMargin = (int) (8 * dm.density);

        imageWidth = itemWidth;
        imageHeight = (int) ((itemWidth * 4.0f / 3.0f));
    }

    /**
     * Does nothing until a footer holder has been created; showLoading and showNoMore behave the
     * same way.
     */
    public void showLoadFailed() {
        if (loadMoreHolder != null) {
            loadMoreHolder.showLoadFailed();
        }
    }

    public void showLoading() {
        if (loadMoreHolder != null) {
            loadMoreHolder.showLoading();
        }
    }

    @Override
    public int getItemCount() {
        // Counts one position per list entry. The last entry's position becomes the footer, and
        // the entry at position 1 is skipped when an ad shows there, so neither is bound as
        // themes.
        if (items == null) {
            return 0;
        }

        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Checks run in order, so with one or two entries the last position is a header, item or
        // ad row and no footer appears.
        if (position == 0) {
            return VIEW_TYPE_HEADER;
        } else if (position == 1) {
            // The second row is replaced by an ad when one is available
            com.google.android.gms.ads.u2cfu2bc.u5d9ufe76 ad = AdManager.INSTANCE.getAd();
            if (ad != null) {
                return VIEW_TYPE_AD;
            } else {
                return VIEW_TYPE_ITEM;
            }

        } else if (position == getItemCount() - 1) {
            return VIEW_TYPE_LOAD_MORE;
        } else {
            return VIEW_TYPE_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
        case VIEW_TYPE_LOAD_MORE:
            View loadMoreView = inflater.inflate(R.layout.theme_result_load_more_view, parent, false);
            // Only the most recently created footer holder is kept, and it receives the show*
            // calls.
            loadMoreHolder = new LoadMoreViewHolder(loadMoreView);
            return loadMoreHolder;
        case VIEW_TYPE_HEADER:
        // Header and normal rows share one layout. layoutSlot applies the computed sizes once
        // here, not on every bind.
        case VIEW_TYPE_ITEM:
            View view = inflater.inflate(R.layout.theme_result_item_view, parent, false);
            ThemeResultItemHolder holder = new ThemeResultItemHolder(view);
            layoutSlot(holder.leftSlot, Slot.Left, viewType);
            layoutSlot(holder.midSlot, Slot.Mid, viewType);
            layoutSlot(holder.rightSlot, Slot.Right, viewType);
            // Every row holder created is kept in holders.
            holders.add(holder);
            return holder;
            case VIEW_TYPE_AD:
                com.google.android.gms.ads.u2cfu2bc.u5d9ufe76 ad = AdManager.INSTANCE.getAd();
                if (ad != null) {
                    ResultAdView adView = (ResultAdView) inflater.inflate(R.layout.result_ad_layout, parent, false);
                    return new AdViewHolder(adView);
                }
        default:
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Ad and footer holders are not bound here: the ad is filled in its constructor and the
        // footer by the show* methods.
        if (viewHolder instanceof ThemeResultItemHolder) {
            if (position > lastBoundPosition) {
                lastBoundPosition = position;
            }

            ThemeInfo info = items.get(position);

            ThemeItem left = info.left;
            ThemeItem mid = info.mid;
            ThemeItem right = info.right;

            ThemeResultItemHolder holder = (ThemeResultItemHolder) viewHolder;
            // The holder uses the row index for its click statistics.
            holder.setRow(position);
            holder.themeInfo = info;
            resetHolder(holder);
            // The holder's click handler reads these tags to find the clicked theme.
            holder.leftIcon.setTag(left);

            String url = left.getIconUrl();
            // An empty icon URL skips loading and leaves the default color from resetHolder.
            if (!TextUtils.isEmpty(url)) {
                ((AppIconImageView) holder.leftIcon).loadImage(url, 0, false);
            }
            int count = left.getDownloadCount();
            holder.leftLabel.setText(ThemeItem.formatCount(count));

            // A missing mid or right item hides its icon with INVISIBLE rather than GONE, so the
            // slot keeps its space and the other slots stay aligned.
            if (mid != null) {
                holder.midIcon.setVisibility(View.VISIBLE);
                String midUrl = mid.getIconUrl();
                if (!TextUtils.isEmpty(midUrl)) {
                    ((AppIconImageView) holder.midIcon).loadImage(midUrl, 0, false);
                }

                holder.midIcon.setTag(mid);

                int midCount = mid.getDownloadCount();
                holder.midLabel.setText(ThemeItem.formatCount(midCount));
            } else {
                holder.midIcon.setVisibility(View.INVISIBLE);
                holder.midLabel.setText(null);
            }

            if (right != null) {
                holder.rightIcon.setVisibility(View.VISIBLE);
                url = right.getIconUrl();
                if (!TextUtils.isEmpty(url)) {
                    ((AppIconImageView) holder.rightIcon).loadImage(url, 0, false);
                }
                holder.rightIcon.setTag(right);

                int rightCount = right.getDownloadCount();
                holder.rightLabel.setText(ThemeItem.formatCount(rightCount));
            } else {
                holder.rightIcon.setVisibility(View.INVISIBLE);
                holder.rightLabel.setText(null);
            }
        }
    }

    public void setItems(List<ThemeInfo> items) {
        // Only the reference is replaced; no notify call is made here.
        this.items = items;
    }

    public int getShownCount() {
        // For example, if rows up to position 7 have been bound, this returns 8.
        return lastBoundPosition + 1;
    }

    public void showNoMore() {
        if (loadMoreHolder != null) {
            loadMoreHolder.showNoMore();
        }
    }
}
