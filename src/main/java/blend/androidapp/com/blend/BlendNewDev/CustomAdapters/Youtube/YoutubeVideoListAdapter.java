/*
 * Drives a RecyclerView that shows a mixed list of playlist entries: one header row with three
 * buttons, a title header row, and video rows with a thumbnail and title. Each entry's item type
 * id becomes the view type, onCreateViewHolder maps that id back to a holder class, and
 * onBindViewHolder dispatches by holder class. All three holders share one horizontal margin from
 * getImageLeftRightMarginDps, split evenly between start and end. Button and video clicks go to
 * OnYoutubeVideoListAdapterListener; any other click is passed to the base holder's onClick.
 * refresh replaces the whole list and redraws every row.
 */
package blend.androidapp.com.blend.BlendNewDev.CustomAdapters.Youtube;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import app.blend.corelib.Common.ContextUtils;
import app.blend.corelib.Common.Util;
import app.blend.corelib.Interfaces.IRecyclerViewClickListener;

import blend.androidapp.com.blend.BlendNewDev.Common.AppUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.DeviceUtils;
import blend.androidapp.com.blend.BlendNewDev.Common.GlideHelpers.Transformations.FullWidthBitmapTransformation;
import blend.androidapp.com.blend.BlendNewDev.Common.OrientationUtil;
import blend.androidapp.com.blend.BlendNewDev.CustomAdapters.BaseRecyclerViewAdapter;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Youtube.PlaylistItemListResponse.YoutubeResVideoSnippet;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.NetworkModels.Youtube.PlaylistItemListResponse.YoutubeResVideoThumbnail;
import blend.androidapp.com.blend.BlendNewDev.MVVM.Models.RenderingModels.Youtube.YoutubePlaylistItemEntry;
import blend.androidapp.com.blend.BlendNewDev.RecyclerViewHolders.BaseRecyclerViewHolder;
import blend.androidapp.com.blend.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.imageview.ShapeableImageView;
import com.google.android.material.shape.CornerFamily;
import com.google.android.material.shape.ShapeAppearanceModel;

import java.util.ArrayList;
import java.util.List;

public class YoutubeVideoListAdapter extends BaseRecyclerViewAdapter {

    /**
     * Starts empty, so getItemCount returns 0 and nothing is bound until refresh is called.
     */
    private List<YoutubePlaylistItemEntry> mItems = new ArrayList<>();
    private OnYoutubeVideoListAdapterListener mListener;

    public YoutubeVideoListAdapter(Context context, IRecyclerViewClickListener recyclerViewListener, OnYoutubeVideoListAdapterListener listener) {
        super(context, recyclerViewListener);
        this.mListener = listener;
    }

    /**
     * Keeps the caller's list itself, not a copy, and it must not be null because getItemCount
     * calls size on it; later changes to that list need another notify call to show.
     */
    public void refresh(List<YoutubePlaylistItemEntry> items) {
        mItems = items;
        notifyDataSetChanged();
    }

    /**
     * Returns the same list the adapter reads from, so edits made through it change what the
     * adapter shows.
     */
    public List<YoutubePlaylistItemEntry> getItems() {
        return mItems;
    }

    @Override
    public int getHeaderLayout(int position) {
        return mItems.get(position).getLayoutID();
    }

    @Override
    public boolean isHeader(int position) {
        // Only the title header counts as a header here; the buttons header and video rows return
        // false.
        return mItems.get(position).getLayoutID() == R.layout.list_item_youtube_header_title;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the id produced by getItemViewType, so fromId turns it back into the entry's
        // item type.
        YoutubePlaylistItemEntry.YoutubePlaylistItemType type = YoutubePlaylistItemEntry.YoutubePlaylistItemType.fromId(viewType);

        switch (type) {
            case VideoHeaderButtons:
                return new YoutubeVideoButtonsHeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_youtube_header_buttons, parent, false));
            case VideoHeaderTitle:
                return new YoutubeVideoHeaderViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_youtube_header_title, parent, false));
            case Video:
                return new YoutubeVideoViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_youtube_video, parent, false));
        }
        // Any type not matched above is shown as a plain video row.
        return new YoutubeVideoViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_youtube_video, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        YoutubePlaylistItemEntry entry = mItems.get(position);
        // The three holder classes are siblings, so at most one instanceof test matches and their
        // order does not matter.
        if (holder instanceof YoutubeVideoButtonsHeaderViewHolder) {
            ((YoutubeVideoButtonsHeaderViewHolder) holder).bindData(entry, position);
        } else if (holder instanceof YoutubeVideoHeaderViewHolder) {
            ((YoutubeVideoHeaderViewHolder) holder).bindData(entry, position);
        } else if (holder instanceof YoutubeVideoViewHolder) {
            ((YoutubeVideoViewHolder) holder).bindData(entry, position);
        }
    }

    @Override
    public int getItemCount() {
        return mItems.size();
    }

    @Override
    public int getItemViewType(int position) {
        return mItems.get(position).getYoutubePlaylistItemType().getId();
    }


    /**
     * Hands the adapter's mRecyclerViewListener to the base holder, so every row shares the
     * adapter's click listener.
     */
    private class YoutubeVideoListBaseViewHolder extends BaseRecyclerViewHolder {

        public YoutubeVideoListBaseViewHolder(@NonNull View itemView) {
            super(itemView, mRecyclerViewListener);
        }
    }

    public class YoutubeVideoHeaderViewHolder extends YoutubeVideoListBaseViewHolder {

        private RelativeLayout containerRL;

        private YoutubeVideoHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            this.containerRL = itemView.findViewById(R.id.containerRL);
        }

        public void bindData(YoutubePlaylistItemEntry item, int position) {
            // The total margin is split in half for each side, so the two sides add up to
            // marginDps; on a phone 28 dp gives 14 dp at start and 14 dp at end.
            int marginDps = getImageLeftRightMarginDps(itemView.getContext());

            // Edits the existing layout params in place rather than assigning new ones.
            RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) this.containerRL.getLayoutParams());
            params.setMarginStart(Util.dpsToPixels(itemView.getContext(), marginDps / 2));
            params.setMarginEnd(Util.dpsToPixels(itemView.getContext(), marginDps / 2));
        }
    }

    public class YoutubeVideoButtonsHeaderViewHolder extends YoutubeVideoListBaseViewHolder {

        private RelativeLayout containerRL, liveSupportRL, bookDemoRL, helpCenterRL;

        private YoutubeVideoButtonsHeaderViewHolder(@NonNull View itemView) {
            super(itemView);
            this.containerRL = itemView.findViewById(R.id.containerRL);
            this.liveSupportRL = itemView.findViewById(R.id.liveSupportRL);
            this.bookDemoRL = itemView.findViewById(R.id.bookDemoRL);
            this.helpCenterRL = itemView.findViewById(R.id.helpCenterRL);

            // The holder is the listener for all three buttons, and onClick tells them apart by
            // view id.
            this.liveSupportRL.setOnClickListener(this);
            this.bookDemoRL.setOnClickListener(this);
            this.helpCenterRL.setOnClickListener(this);
        }

        public void bindData(YoutubePlaylistItemEntry item, int position) {
            int marginDps = getImageLeftRightMarginDps(itemView.getContext());

            RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) this.containerRL.getLayoutParams());
            params.setMarginStart(Util.dpsToPixels(itemView.getContext(), marginDps / 2));
            params.setMarginEnd(Util.dpsToPixels(itemView.getContext(), marginDps / 2));
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            // Routing relies on the three button views having distinct ids; each callback is
            // skipped when no listener was given.
            if (id == liveSupportRL.getId()) {
                if (mListener != null) {
                    mListener.onLiveSupportClicked();
                }
            } else if (id == bookDemoRL.getId()) {
                if (mListener != null) {
                    mListener.onBookDemoClicked();
                }
            } else if (id == helpCenterRL.getId()) {
                if (mListener != null) {
                    mListener.onHelpCenterClicked();
                }
            } else {
                // Clicks on any other view fall back to the base holder's handling.
                super.onClick(v);
            }
        }
    }

    public class YoutubeVideoViewHolder extends YoutubeVideoListBaseViewHolder {

        private RelativeLayout containerRL;
        private RelativeLayout videoContainerRL;
        private TextView videoDescTV;
        private ShapeableImageView videoImageView;

        private YoutubeVideoViewHolder(@NonNull View itemView) {
            super(itemView);
            this.containerRL = itemView.findViewById(R.id.containerRL);
            this.videoContainerRL = itemView.findViewById(R.id.videoContainerRL);
            this.videoDescTV = itemView.findViewById(R.id.videoDescTV);
            this.videoImageView = itemView.findViewById(R.id.videoImageView);

            // Rounds all four corners with a 10 dp radius once, when the holder is created, so
            // binds do not rebuild the shape.
            ShapeAppearanceModel shapeAppearanceModel = this.videoImageView.getShapeAppearanceModel()
                    .toBuilder().setAllCorners(CornerFamily.ROUNDED, Util.dpsToPixels(itemView.getContext(), 10)).build();
            this.videoImageView.setShapeAppearanceModel(shapeAppearanceModel);
            this.videoContainerRL.setOnClickListener(this);
        }

        public void bindData(YoutubePlaylistItemEntry item, int position) {
            // Video entries must carry a YoutubeResVideoSnippet as their data; any other type
            // throws ClassCastException here.
            YoutubeResVideoSnippet snippet = (YoutubeResVideoSnippet) item.getData();
            setDescription(snippet);
            setVideoImageView(snippet);
        }

        private void setDescription(@NonNull YoutubeResVideoSnippet snippet) {
            String text = snippet.getTitle();
            text = Util.getEmptyOrWithValueString(text);
            this.videoDescTV.setText(text);
        }

        private void setVideoImageView(@NonNull YoutubeResVideoSnippet snippet) {
            String thumbnailUrl = getVideoThumbnailUrl(snippet);

            // When the context is not valid, both the margin update and the image load are
            // skipped, so the row keeps its previous image and margins.
            if (ContextUtils.isValidContext(itemView.getContext())) {
                int marginDps = getImageLeftRightMarginDps(itemView.getContext());

                RelativeLayout.LayoutParams params = ((RelativeLayout.LayoutParams) this.containerRL.getLayoutParams());
                params.setMarginStart(Util.dpsToPixels(itemView.getContext(), marginDps / 2));
                params.setMarginEnd(Util.dpsToPixels(itemView.getContext(), marginDps / 2));

                // Turns off both disk and memory caching, so every bind fetches the thumbnail
                // again.
                RequestOptions requestOptions = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.NONE)
                        .skipMemoryCache(true);
                // Decodes at the original size, then applies fitCenter and a full-width
                // transformation given the whole margin in pixels (both sides together) so the
                // bitmap is scaled to the room left by that margin. The placeholder shows while
                // loading.
                Glide.with(itemView.getContext())
                        .asBitmap()
                        .load(thumbnailUrl)
                        .fitCenter()
                        .transform(
                                new MultiTransformation<>(
                                        new FullWidthBitmapTransformation(itemView.getContext(),
                                                Util.dpsToPixels(itemView.getContext(), marginDps), FullWidthBitmapTransformation.ImageResizeType.fitCenter)
                                )
                        )
                        .apply(requestOptions)
                        .apply(RequestOptions.placeholderOf(R.drawable.bg_oval_dark_blue2_10dp))
                        .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                        .listener(new RequestListener<Bitmap>() {
                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                // Returning false lets Glide handle the failure the usual way
                                // instead of treating it as handled here.
                                return false;
                            }

                            @Override
                            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                // Sets the bitmap directly, and returning false also lets Glide
                                // deliver the same bitmap to the target given to into.
                                videoImageView.setImageBitmap(resource);
                                return false;
                            }
                        })
                        .into(this.videoImageView);
            }
        }

        private @NonNull
        String getVideoThumbnailUrl(@NonNull YoutubeResVideoSnippet snippet) {
            // Prefers the medium thumbnail, then the default one; if neither has a non-empty URL,
            // or thumbnails are missing, this initial value is returned.
            String thumbnailUrl = "";
            if (snippet.getThumbnails() != null) {
                YoutubeResVideoThumbnail thumbnail = snippet.getThumbnails();
                if (thumbnail.getMedium() != null
                        && !TextUtils.isEmpty(thumbnail.getMedium().getUrl())) {
                    thumbnailUrl = thumbnail.getMedium().getUrl();
                } else if (thumbnail.getDefaultIm() != null
                        && !TextUtils.isEmpty(thumbnail.getDefaultIm().getUrl())) {
                    thumbnailUrl = thumbnail.getDefaultIm().getUrl();
                }
            }
            return thumbnailUrl;
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == videoContainerRL.getId()) {
                // The adapter position is read at click time, not kept from bind, so it matches
                // the current list after inserts or removals.
                int position = getBindingAdapterPosition();
                // The holder may be detached from its data while the list is being refreshed
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // Reads from the adapter's current list, the same one the row was bound from.
                YoutubePlaylistItemEntry item = mItems.get(position);
                if (mListener != null) {
                    mListener.onVideoItemClicked(item);
                }
            } else {
                super.onClick(v);
            }
        }
    }

    /**
     * Gives the total horizontal margin in dp that callers split between the two sides. Phones
     * always get 28. Tablets use a share of the screen width plus 100: a 1280 dp landscape screen
     * gives 640 + 100 = 740, and an 800 dp portrait screen gives 800 / 3 = 266 (integer division)
     * + 100 = 366.
     */
    public int getImageLeftRightMarginDps(Context context) {
        int marginDps = 28;
        if (DeviceUtils.isTablet(context)) {
            int screenWidthInDps = Util.pixelsToDps(context, AppUtils.getScreenWidthInPixels(context));
            if (OrientationUtil.isOrientationLandscape(context)) {
                marginDps = (screenWidthInDps / 2) + 100;
            } else {
                marginDps = (screenWidthInDps / 3) + 100;
            }
        }
        return marginDps;
    }


    /**
     * Each callback is guarded by a null check on mListener, so the adapter can be built with a
     * null listener and those clicks are then ignored.
     */
    public interface OnYoutubeVideoListAdapterListener {
        void onVideoItemClicked(YoutubePlaylistItemEntry item);

        void onLiveSupportClicked();

        void onBookDemoClicked();

        void onHelpCenterClicked();
    }
}
