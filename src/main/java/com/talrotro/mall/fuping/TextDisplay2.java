/*
 * Renders one JSON string as a titled table, a list of TotalBean items and an image with two
 * captions. The constructor only stores the string. After ll_head's first layout, onGlobalLayout
 * parses it once. It passes the "qingdan" object text to parseData and the "imageText" object text
 * to setImage. parseData fills weightList from "weight" and gives each header and row cell its
 * weight's share of ll_head's measured width, so columns line up by position. Each of these steps
 * logs and swallows its own exceptions, so bad data leaves the views partly filled instead of
 * failing.
 */
package com.talrotro.mall.fuping;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talrotro.mall.QdAdapter;
import com.talrotro.mall.R;
import com.talrotro.mall.bean.TotalBean;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TextDisplay2 extends BasePresentation {

    /**
     * Raw JSON text from the constructor; it is parsed only once ll_head has been laid out.
     */
    private String content;
    private ImageView iv_image;
    private LinearLayout ll_line,ll_head;
    private TextView tv_title,tv_left_title,tv_sub_title;
    private RecyclerView recyclerView;
    /**
     * Column weights in the iteration order of the "weight" object's keys. parseData clears and
     * refills it, and entry k sizes the k-th header cell and the k-th cell of every row.
     */
    private List<Integer> weightList=new ArrayList<>();
    public TextDisplay2(Context outerContext, Display display,String content) {
        super(outerContext, display);
        this.content=content;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_show_text2);
        tv_title=findViewById(R.id.tv_title);
        ll_head=findViewById(R.id.ll_head);
        ll_line=findViewById(R.id.ll_line);
        recyclerView=findViewById(R.id.recycleview);
        iv_image=findViewById(R.id.iv_image);
        tv_left_title=findViewById(R.id.tv_left_title);
        tv_sub_title=findViewById(R.id.tv_sub_title);
        // the table columns need the measured width of ll_head, so wait for the first layout pass
        ll_head.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes the build run once. The cells added below
                // trigger more layout passes, which would otherwise rebuild the whole table each
                // time.
                ll_head.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // parseData catches its own errors, so setImage still runs when "qingdan" is bad.
                // Only a malformed top-level string skips both.
                try {
                    JSONObject jsonObject=new JSONObject(content);
                    parseData(jsonObject.optString("qingdan"));
                    setImage(jsonObject.optString("imageText"));
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads "imageUrl", "title" and "subtitle" with optString, so a missing key does not throw.
     * Only text that is not a JSON object makes the constructor throw, and then none of the three
     * views is set.
     */
    private void setImage(String content){
        try {
            JSONObject jsonObject=new JSONObject(content);

            Glide.with(iv_image).load(jsonObject.optString("imageUrl")).into(iv_image);
            tv_left_title.setText(jsonObject.optString("title"));
            tv_sub_title.setText(jsonObject.optString("subtitle"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the table from one object holding "title", a "weight" object, a "head" object, a
     * "list" array of row objects and a "KVPList" array. One catch covers the whole body, so the
     * first failure stops every later step. For example, a missing "weight" leaves weightObj null,
     * keys() throws, and only the title is set.
     */
    private void parseData(String jsonData){
        int weight=0;
        JSONObject jsonObject=null;
        JSONObject jsonObjectHead=null;
        Iterator<String> keysHead=null;
        try {
            jsonObject=new JSONObject(jsonData);
            String title=jsonObject.optString("title");
            tv_title.setText(title);
            JSONObject weightObj=jsonObject.optJSONObject("weight");

            Iterator<String> keysWeight = weightObj.keys();
            weightList.clear();
            while (keysWeight.hasNext()){
                String key = keysWeight.next();
                weightList.add(weightObj.optInt(key));
                weight+=weightObj.optInt(key);
            }
            jsonObjectHead=jsonObject.optJSONObject("head");
            keysHead = jsonObjectHead.keys();
            LayoutInflater inflater = LayoutInflater.from(getContext());
            ll_head.removeAllViews();
            // Read inside the first layout callback, so this is the laid-out width; before layout
            // it would be 0 and every weighted cell would be 0 px wide.
            int width=ll_head.getMeasuredWidth();
            int k =0;
            // Header keys pair with weights by position, not by key name, and headers past the end
            // of weightList keep WRAP_CONTENT.
            while (keysHead.hasNext()){
                String key = keysHead.next();
                TextView textView=new TextView(getContext());
                LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                if (weightList.size()>k){
                    // column width is its share of the total weight
                    // Example: width 600 and weights 1,2,3 give 100, 200 and 300. The cast
                    // truncates, so 100 split 1,1,1 gives 33 each and leaves 1px unused.
                    layoutParams.width=(int) (width*((double) weightList.get(k)/weight));
                }
                k++;
                textView.setSingleLine();
                textView.setGravity(Gravity.CENTER_VERTICAL);
                textView.setLayoutParams(layoutParams);
                textView.setText(jsonObjectHead.optString(key));
                textView.setMaxLines(1);
                // setHeight takes pixels, so each header cell is exactly 30 px high at any screen
                // density.
                textView.setHeight(30);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setTextColor(getContext().getResources().getColor(R.color.color_39b8ef));
                ll_head.addView(textView);
            }

            JSONArray jsonArray=jsonObject.optJSONArray("list");
            ll_line.removeAllViews();
            // A missing "list" gives null and an empty one has no rows; either way ll_line stays
            // cleared.
            if (jsonArray!=null&&jsonArray.length()>0){
                for (int l = 0; l < jsonArray.length(); l++) {
                    // Each element must be an object. Anything else throws ClassCastException
                    // here, which ends parseData, so later rows, the totals and the adapter are
                    // not built.
                    JSONObject jsonObject1= (JSONObject) jsonArray.get(l);
                    // No parent is passed, so item_list's root layout attributes are not applied;
                    // ll_line gives the row default params in addView.
                    LinearLayout layout=(LinearLayout)inflater.inflate(R.layout.item_list,null);
                    // Even indexes get color_f8f8f8 and odd ones color_ffffff, so rows 0, 2, 4
                    // share one shade and the rows are striped.
                    if (l % 2 == 0) {
                        layout.setBackgroundColor(getContext().getResources().getColor(R.color.color_f8f8f8));
                    } else {
                        layout.setBackgroundColor(getContext().getResources().getColor(R.color.color_ffffff));
                    }
                    // Cells are matched to columns only by position, so a row must list its keys
                    // in the same order as "head" for values to sit under their headers.
                    Iterator<String> keys = jsonObject1.keys();
                    int count=0;
                    while (keys.hasNext()){
                        String key = keys.next();
                        TextView textView=new TextView(getContext());

                        LinearLayout.LayoutParams layoutParams=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                        // As in the header, cells beyond the number of weights keep WRAP_CONTENT.
                        if (weightList.size()>count){
                            layoutParams.width=(int)(width*((double) weightList.get(count)/weight));
                        }
                        layoutParams.gravity= Gravity.LEFT;
                        count++;
                        textView.setGravity(Gravity.CENTER_VERTICAL);
                        textView.setSingleLine();
                        textView.setLayoutParams(layoutParams);
                        textView.setText(jsonObject1.optString(key));
                        textView.setHeight(30);
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        textView.setTextColor(getContext().getResources().getColor(R.color.color_333333));
                        layout.addView(textView);
                    }
                    ll_line.addView(layout);
                }
            }

            List<TotalBean> totalBeans=new ArrayList<>();
            JSONArray jsonArrayTotal=jsonObject.optJSONArray("KVPList");
            if (jsonArrayTotal!=null&&jsonArrayTotal.length()>0){
                for (int i = 0; i < jsonArrayTotal.length(); i++) {
                    // getString returns the element's JSON text, which Gson maps onto TotalBean.
                    totalBeans.add(new Gson().fromJson(jsonArrayTotal.getString(i), TotalBean.class));
                }
            }
            QdAdapter qdAdapter=new QdAdapter(getContext(),totalBeans);
            // A span count of 1 lays the items out as a single vertical column.
            GridLayoutManager gridLayoutManager=new GridLayoutManager(getContext(),1);
            recyclerView.setLayoutManager(gridLayoutManager);
            recyclerView.setAdapter(qdAdapter);
        }catch (Exception e){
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
