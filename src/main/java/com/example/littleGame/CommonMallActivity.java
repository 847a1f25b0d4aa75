/*
 * Builds a goods list from DataManager's recharge cache when the screen is created, and turns a
 * tap on a row's pay button into a HttpUtils.payLogic call. One status view, payResult, is shared
 * by every row. It is found before any row is built, and each pay callback writes into it. So it
 * always shows the latest message, whichever button was pressed.
 */
package com.example.littleGame;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bbayj.bbayj.R;
import com.example.littleGame.model.DataManager;
import com.example.littleGame.utils.HttpUtils;

import wendu.dsbridge.CompletionHandler;

/**
 * The mall: the cached recharge goods, each bought by Alipay (1) or WeChat (2) through
 * HttpUtils.payLogic; the pay result is shown. Leaving it answers 0x0A0A0A0A.
 */
public class CommonMallActivity extends BaseActivity {

    private TextView payResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_mall);
        // Set before the early return below, so the close button and Back report this code even
        // when no goods are listed.
        setResult(0x0A0A0A0A);
        payResult = (TextView) findViewById(R.id.pay_result);
        findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        LinearLayout goodsList = (LinearLayout) findViewById(R.id.goods_list);
        JSONArray rechargeList = DataManager.getInstance().getRechargeList();
        // With a null or empty cache the status view says so, and no rows are built.
        if (rechargeList == null || rechargeList.size() == 0) {
            payResult.setText("暂无商品");
            return;
        }
        for (int i = 0; i < rechargeList.size(); i++) {
            JSONObject item = rechargeList.getJSONObject(i);
            // fastjson's getIntValue gives 0 for a missing status, so such an item fails the
            // filter and is skipped.
            int status = item.getIntValue("status");
            String name = item.getString("name");
            // The goods DataManager offers: status 2 or 3, no test goods.
            if ((status != 2 && status != 3) || name == null || name.contains("测试")) {
                continue;
            }
            // The price is appended through its toString. For example, name "金币" with price 6
            // gives the label "金币  ￥6".
            goodsList.addView(goodsRow(item.getString("product_id"), name + "  ￥" + item.get("price")));
        }
    }

    /**
     * The label gets width 0 with weight 1, so it stretches over all the space the two fixed
     * buttons leave.
     */
    private View goodsRow(final String productId, String text) {
        LinearLayout row = new LinearLayout(this);
        row.setOrientation(LinearLayout.HORIZONTAL);
        TextView label = new TextView(this);
        label.setText(text);
        label.setTextSize(18);
        row.addView(label, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        row.addView(payButton("支付宝", productId, 1));
        row.addView(payButton("微信", productId, 2));
        return row;
    }

    private Button payButton(String text, final String productId, final int type) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This placeholder stays until the handler's result arrives.
                payResult.setText("支付中…");
                HttpUtils.payLogic(productId, type, new CompletionHandler<String>() {
                    @Override
                    public void complete(final String result) {
                        // complete(String) may be called off the UI thread, and views may only be
                        // changed on it.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                payResult.setText(result);
                            }
                        });
                    }

                    // The empty completion and progress callbacks leave the status text as it is.
                    @Override
                    public void complete() {
                    }

                    @Override
                    public void setProgressData(String value) {
                    }
                }, CommonMallActivity.this, "");
            }
        });
        return button;
    }

    @Override
    public void onBackPressed() {
        // Back only finishes, leaving the result code set in onCreate.
        finish();
    }
}
