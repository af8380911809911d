/*
 * Shows a carousel of images in a dialog, taken from the "banner" array in the JSON content given
 * to the constructor. onCreate binds the banner view, reads the array as text and hands it to
 * setBannerData. That method maps each element onto BannerBean with Gson and installs an adapter
 * that loads each bean's imageUrl with Glide, plus a rectangle indicator.
 */
package com.talrotro.mall.fuping;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;

import com.talrotro.mall.R;
import com.talrotro.mall.bean.BannerBean;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.RectangleIndicator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextDisplayTest3 extends Dialog {

    private Banner banner;
    private String content;

    /**
     * The Display argument is neither stored nor used; only the context and the content string are
     * kept.
     */
    public TextDisplayTest3(Context context, Display display, String content) {
        super(context);
        this.content = content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_show_text3);
        banner = findViewById(R.id.banner);
        try {
            JSONObject jsonObject = new JSONObject(content);
            // A missing "banner" key yields an empty string, which the JSONArray constructor below
            // rejects, so the banner gets no adapter.
            String banner = jsonObject.optString("banner");
            setBannerData(banner);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }
    /**
     * An empty array still installs an adapter with no items. Invalid JSON is printed, and the
     * banner is left without an adapter.
     */
    public void setBannerData(String banner) {
        try {
            List<BannerBean> beanList = new ArrayList<>();
            JSONArray bannerList = new JSONArray(banner);
            if (bannerList.length() > 0) {
                for (int i = 0; i < bannerList.length(); i++) {
                    // A failure on any single element aborts the whole method, so none of the
                    // elements is shown.
                    BannerBean bannerBean = new Gson().fromJson(bannerList.optString(i), BannerBean.class);
                    beanList.add(bannerBean);
                }
            }
            // The explicit this is needed because the parameter named banner hides the field.
            this.banner
                    .setAdapter(new BannerImageAdapter<BannerBean>(beanList) {
                        @Override
                        public void onBindView(BannerImageHolder holder, BannerBean data, int position, int size) {
                            // Only imageUrl is read from each bean; position and size are not
                            // used.
                            Glide.with(holder.itemView)
                                    .load(data.imageUrl)
                                    .into(holder.imageView);
                        }
                    }).setIndicator(new RectangleIndicator(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void show() {
        super.show();
    }
}
