/*
 * Feeds a tabbed pager where each tab is one sticker category. The pager asks getItem for a
 * StickerPGFragment built from the tab's index, while getTabView draws the matching tab with the
 * category's name and icon. setOnSelectView and setUnSelectView show or hide the indicator inside
 * those custom tab views as the selection moves, so getTabView's views must already be set on the
 * tabs.
 */
package com.dalrelio.photobaby.stickers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.dalrelio.photobaby.R;
import com.dalrelio.photobaby.models.CategoriesModel;

import java.util.ArrayList;

public class StickerPGAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private ArrayList<CategoriesModel> mToolList;

    public StickerPGAdapter(FragmentManager fm, Context context, ArrayList<CategoriesModel> toolList) {
        super(fm);
        mToolList = toolList;
        this.context = context;
    }

    @Override
    public StickerPGFragment getItem(int position) {
        // Only the index is passed, and the fragment fetches its stickers from MyApplication's
        // category list, so position i here must be the same category as entry i of mToolList.
        return StickerPGFragment.newInstance(position);
    }

    @Override
    public int getCount() {
        return mToolList.size();
    }

    public View getTabView(int position) {

        View v = LayoutInflater.from(context).inflate(R.layout.sticker_tabs_item_view, null);
        TextView tv = v.findViewById(R.id.tabItemViewText);
        tv.setText(mToolList.get(position).getmToolName());
        ImageView img = v.findViewById(R.id.tabItemViewImage);
        img.setImageResource(mToolList.get(position).getmToolIcon());
        return v;
    }

    public void setOnSelectView(TabLayout tabLayout, int position) {
        TabLayout.Tab tabSelected = tabLayout.getTabAt(position);
        View selected = tabSelected.getCustomView();
        // A tab without a custom view, meaning one not built by getTabView, is left untouched.
        if (selected != null) {
            ImageView indicator = selected.findViewById(R.id.tabItemViewIndicator);
            indicator.setVisibility(View.VISIBLE);
        }
    }

    public void setUnSelectView(TabLayout tabLayout, int position) {
        TabLayout.Tab tabUnSelected = tabLayout.getTabAt(position);
        View unselected = tabUnSelected.getCustomView();
        if (unselected != null) {
            ImageView indicator = unselected.findViewById(R.id.tabItemViewIndicator);
            indicator.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mToolList.get(position).getmToolName();
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // POSITION_NONE makes pages get recreated on notifyDataSetChanged
        return POSITION_NONE;
    }
}
