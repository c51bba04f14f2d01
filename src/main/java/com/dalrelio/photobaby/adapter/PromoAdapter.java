/*
 * Shows promo items as image cells in a RecyclerView. Each cell loads its icon through Glide from
 * the base url joined with the item's icon string, and keeps the item's app value as the view tag.
 * A tap passes the view to StartActivity.onPromoClick when the adapter's context is that activity.
 * The layout used for every cell depends on the total list size, not on position or view type.
 */
package com.dalrelio.photobaby.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.promo.model.ItemModel;
import com.dalrelio.photobaby.R;
import com.dalrelio.photobaby.StartActivity;

import java.util.ArrayList;

public class PromoAdapter extends RecyclerView.Adapter<PromoAdapter.ViewHolder> {
    /**
     * Prefix placed directly in front of each item's icon string to build the image Uri, with no
     * separator added; for example "a/" + "b.png" gives "a/b.png".
     */
    private String url;
    ArrayList<ItemModel> dataList;
    Context context;

    public PromoAdapter(ArrayList<ItemModel> dataList, String url, Context context) {
        this.url = url;
        this.dataList = dataList;
        this.context = context;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageViewHolder;

        public ViewHolder(View itemView) {
            super(itemView);
            imageViewHolder = itemView.findViewById(R.id.promo_item);
        }
    }

    @Override
    public PromoAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;

        // Exactly three items select promo_item. Any other count, such as zero or four, selects
        // promo_item_many. The viewType argument plays no part.
        if (dataList.size() == 3) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.promo_item, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.promo_item_many, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(PromoAdapter.ViewHolder holder, int position) {
        final ImageView imageView = holder.imageViewHolder;
        // The app value travels with the view as its tag, and onPromoClick receives this same
        // view.
        imageView.setTag(dataList.get(position).getApp());

        Glide.with(imageView).load(Uri.parse(url+dataList.get(position).getIcon())).into(imageView);

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing when the adapter was built with any other context.
                if(context instanceof StartActivity){
                    ((StartActivity)context).onPromoClick(imageView);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.dataList.size();
    }

    public int getItemViewType(int position) {

        // Position 2 gives 2, the same as the fallback, so every position maps to its own number;
        // for example, 5 gives 5.
        if (position == 2) {
            return 2;
        }
        return position;
    }
}
