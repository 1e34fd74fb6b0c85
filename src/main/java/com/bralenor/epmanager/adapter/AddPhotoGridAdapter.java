/*
 * Shows up to three picked photos in a grid, with an extra add tile while fewer than three are
 * present. The add tile starts photo selection through PhotoSelectUtils. A photo's delete label
 * asks for confirmation, then recycles the bitmap and removes it and its file at the same index,
 * so the bitmap and file lists must stay index-aligned. After a delete it updates the external
 * count label and redraws.
 */
package com.bralenor.epmanager.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bralenor.epmanager.R;
import com.bralenor.epmanager.utils.PhotoSelectUtils;
import com.bralenor.matecommon.commondialog.AlertDialog;

import java.io.File;
import java.util.List;

/**
 * 类介绍：添加照片
 */

public class AddPhotoGridAdapter extends BaseAdapter {

    List<Bitmap> data;
    Activity context;
    List<File> dataFile;
    LayoutInflater inflater;
    /**
     * External label that shows the current photo count after deletes.
     */
    TextView mPhotoSize;

    public AddPhotoGridAdapter(List<Bitmap> mData, Activity context, List<File> mDataFile, TextView photoSize) {
        this.mPhotoSize = photoSize;
        this.data = mData;
        this.context = context;
        this.dataFile = mDataFile;
    }

    /**
     * Replaces only the bitmap list; the file list set in the constructor is kept, and deletes
     * still remove from both by the same position.
     */
    public void setNotify(List<Bitmap> list) {
        this.data = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Two photos give 3 cells: two photos and the add tile at position 2. Three photos give 3
        // cells and no add tile.
        return data.size() < 3 ? data.size() + 1 : data.size();
    }

    @Override
    public Object getItem(int i) {
        return data.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.adapter_addphoto_grid, null);
        }
        ImageView imageView = (ImageView) view.findViewById(R.id.gridImage);
        TextView tv_delete = (TextView) view.findViewById(R.id.tv_delete);

        // The position just past the last photo is the add tile.
        if (position == data.size()) {
            if (data.size() == 3) {
                imageView.setVisibility(View.GONE);
                tv_delete.setVisibility(View.GONE);
            } else {
                // A recycled view may come from either kind of cell, so enabled state and the
                // delete label's visibility are set in each branch.
                imageView.setEnabled(true);
                imageView.setImageResource(R.mipmap.addpic);
                tv_delete.setVisibility(View.GONE);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PhotoSelectUtils.SelectType(context);
                    }
                });
            }
        } else {
            imageView.setImageBitmap(data.get(position));
            tv_delete.setVisibility(View.VISIBLE);
            // Disabling the image keeps a click listener left over from a reused add tile from
            // opening photo selection on a photo cell.
            imageView.setEnabled(false);
            tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog(context).builder()
                            .setTitle("确定要删除图片吗？")
                            .setPositiveButton("确认",
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The bitmap is recycled before removal to free its
                                            // pixels; the redraw that follows no longer references
                                            // it.
                                            data.get(position).recycle();
                                            data.remove(position);
                                            // Removing at the same index keeps each file matched
                                            // to its bitmap.
                                            dataFile.remove(position);
                                            mPhotoSize.setText("" + data.size());
                                            notifyDataSetChanged();
                                        }
                                    }).setNegativeButton("取消", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    }).show();
                }
            });

        }
        return view;
    }
}
