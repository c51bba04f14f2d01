/*
 * Shows one sticker category as a three-column grid and reports taps to the host activity.
 * newInstance stores the category index in the fragment's arguments, and onCreate reads it back.
 * onCreateView uses it to pick that category's stickers from MyApplication's shared list. The
 * inner adapter binds each sticker's bitmap and a reward marker, and its row click handler passes
 * the tapped sticker to the StickerClickListener captured in onAttach.
 */
package com.dalrelio.photobaby.stickers;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalrelio.photobaby.MyApplication;
import com.dalrelio.photobaby.R;
import com.dalrelio.photobaby.models.CategoriesModel;
import com.dalrelio.photobaby.models.StickerModel;

import java.util.ArrayList;

public class StickerPGFragment extends Fragment {

    public static final String STICKER_CATEGORIES = "STICKER_CATEGORIES";
    private static final int SPAN_COUNT = 3;
    StickerPGFragmentAdapter stickerAdapter;
    private int categoryIndex;
    private StickerClickListener stickerClickListener;

    public StickerPGFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement StickerClickListener; any other host fails here
            // with a ClassCastException naming the activity.
            stickerClickListener = (StickerClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement StickerClickListener");
        }
    }

    public static StickerPGFragment newInstance(int categoryIndex) {
        Bundle args = new Bundle();
        // Keeping the index in arguments rather than only in a field lets it come back when the
        // system recreates the fragment, because the framework restores arguments and calls the
        // empty constructor.
        args.putInt(STICKER_CATEGORIES, categoryIndex);
        StickerPGFragment fragment = new StickerPGFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Without arguments categoryIndex stays 0, so the first category is shown.
            categoryIndex = getArguments().getInt(STICKER_CATEGORIES);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_bottom_sticker_emoji_dialog, container, false);
        RecyclerView rvEmoji = view.findViewById(R.id.rvEmoji);

        rvEmoji.setLayoutManager(new GridLayoutManager(getActivity(), SPAN_COUNT));
        // categoryIndex must be within MyApplication's category list by the time the view is
        // built.
        stickerAdapter = new StickerPGFragmentAdapter(MyApplication.getInstance().getCategoriesModels().get(categoryIndex).getStickerModels());
        rvEmoji.setAdapter(stickerAdapter);

        return view;
    }

    public class StickerPGFragmentAdapter extends RecyclerView.Adapter<StickerPGFragmentAdapter.ViewHolder> {

        ArrayList<StickerModel> stickerModels;

        StickerPGFragmentAdapter(ArrayList<StickerModel> arrayList) {

            this.stickerModels = arrayList;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.row_sticker, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.imgSticker.setImageBitmap(stickerModels.get(position).getBitmap());
            // The marker shows only when the sticker is rewarded and the app is currently showing
            // ads. INVISIBLE rather than GONE keeps the row's layout the same either way.
            if (stickerModels.get(position).isRewarded() && MyApplication.getInstance().getShowAds()) {
                holder.vipMarker.setVisibility(View.VISIBLE);
            } else {
                holder.vipMarker.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public int getItemCount() {
            return stickerModels.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {

            ImageView imgSticker;
            ImageView vipMarker;

            ViewHolder(View itemView) {
                super(itemView);
                imgSticker = itemView.findViewById(R.id.imgSticker);
                vipMarker = itemView.findViewById(R.id.vipMarker);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (stickerClickListener != null) {
                            // getLayoutPosition is read at tap time, so the sticker is the one now
                            // in this row, not the one bound when the holder was created.
                            stickerClickListener.onStickerClick(stickerModels.get(getLayoutPosition()));
                        }
                    }
                });
            }
        }
    }
}
