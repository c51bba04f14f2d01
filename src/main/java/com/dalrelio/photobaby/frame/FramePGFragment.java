/*
 * Shows the application's frame models in a three-column grid and passes a tapped frame to the
 * host activity, which must implement StickerClickListener. onAttach captures the host as the
 * listener, and onCreateView builds the grid over the list that MyApplication returns at that
 * moment. adapterUpdate redraws the grid after that list has changed. The inner adapter and its
 * holders read the fragment's listener field directly.
 */
package com.dalrelio.photobaby.frame;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrelio.photobaby.MyApplication;
import com.dalrelio.photobaby.R;
import com.dalrelio.photobaby.models.FrameModel;
import com.dalrelio.photobaby.stickers.StickerClickListener;

import java.util.ArrayList;

public class FramePGFragment extends Fragment {

    private static final int SPAN_COUNT = 3;
    private FramePGFragmentAdapter frameAdapter;
    private StickerClickListener frameClickListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface fails here with a message naming the
        // activity, before any tap can happen.
        try {
            frameClickListener = (StickerClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement StickerClickListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The sticker emoji layout and its rvEmoji list are reused to host the frame grid.
        View view = inflater.inflate(R.layout.fragment_bottom_sticker_emoji_dialog, container, false);
        RecyclerView rvEmoji = view.findViewById(R.id.rvEmoji);
        rvEmoji.setLayoutManager(new GridLayoutManager(getActivity(), SPAN_COUNT));
        // The list is fetched once per onCreateView. adapterUpdate then redraws this same list
        // object.
        frameAdapter = new FramePGFragmentAdapter(MyApplication.getInstance().getFrameModels());
        rvEmoji.setAdapter(frameAdapter);
        return view;
    }

    /**
     * Valid only after onCreateView. Before that frameAdapter is null.
     */
    public void adapterUpdate() {
        frameAdapter.notifyDataSetChanged();
    }

    public class FramePGFragmentAdapter extends RecyclerView.Adapter<FramePGFragmentAdapter.ViewHolder> {
        /**
         * Kept as given, so this is the object returned by getFrameModels when the view was
         * created.
         */
        ArrayList<FrameModel> frameModels;

        FramePGFragmentAdapter(ArrayList<FrameModel> frameModels) {
            this.frameModels = frameModels;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_sticker,
                    parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(FramePGFragmentAdapter.ViewHolder holder, int position) {
            // The bitmap comes straight from the model, so no loading is done on bind.
            holder.imgSticker.setImageBitmap(frameModels.get(position).getBitmap());
            // The VIP marker shows only for rewarded frames while ads are on; with ads off, every
            // frame looks unlocked. Both branches set visibility because recycled holders would
            // otherwise keep the previous item's marker. INVISIBLE keeps the marker's space, so
            // cells stay the same size.
            if (frameModels.get(position).isRewarded() && MyApplication.getInstance().getShowAds()) {
                holder.vipMarker.setVisibility(View.VISIBLE);
            } else {
                holder.vipMarker.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return frameModels.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView imgSticker;
            ImageView vipMarker;

            ViewHolder(View view) {
                super(view);
                imgSticker = view.findViewById(R.id.imgSticker);
                vipMarker = view.findViewById(R.id.vipMarker);
                // The listener is attached once per holder. getLayoutPosition is read at tap time,
                // so a recycled holder reports the item it shows now.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (frameClickListener != null) {
                            frameClickListener.onFrameClick(frameModels.get(getLayoutPosition()));
                        }
                    }
                });
            }
        }
    }

}
