/*
 * Shows an image banner built from the "banner" array inside the JSON text given to the
 * constructor. onCreate parses that text straight away, with no wait for layout, and hands the
 * array text to setBannerData. setBannerData maps each element onto a BannerBean and has Glide
 * load its imageUrl as each page is bound.
 */
package com.talrotro.mall.fuping;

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

public class TextDisplay3 extends BasePresentation {

    private String content;
    private Banner banner;
    public TextDisplay3(Context outerContext, Display display,String content) {
        super(outerContext, display);
        this.content=content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_show_text3);
        banner=findViewById(R.id.banner);
        try {
            JSONObject jsonObject=new JSONObject(content);
            setBannerData(jsonObject.optString("banner"));
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void setBannerData(String content){
        try {
            List<BannerBean> bannerList=new ArrayList<>();
            // Text that is not a JSON array throws here and is caught below, so no adapter is set;
            // an empty array gives an adapter with no pages.
            JSONArray jsonArray=new JSONArray(content);
            if (jsonArray.length()>0){
                for (int i = 0; i < jsonArray.length(); i++) {
                    bannerList.add(new Gson().fromJson(jsonArray.optString(i), BannerBean.class));
                }
            }
            // setAdapter returns the banner, so the indicator is attached to the same view.
            // Calling this method again replaces the adapter.
            banner.setAdapter(new BannerImageAdapter<BannerBean>(bannerList) {
                @Override
                public void onBindView(BannerImageHolder holder, BannerBean data, int position, int size) {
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
    public void onSelect(boolean isCheck) {

    }
    @Override
    public void show() {
        super.show();
    }
}
