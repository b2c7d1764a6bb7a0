/*
 * Shows a checkout panel for a single product. onCreate builds an OrderInfo from the goods_id,
 * goods_name and goods_price extras and shows the price next to a struck-through price twice as
 * high. It preselects the WeChat H5 pay type and scales the panel to the screen's short side.
 * onClick switches between the two pay types by swapping the selection icons, and confirm passes
 * the chosen type and order to PayHelper.pay before finishing. The agreement button opens
 * InitManager.USER_AGREEMENT_URL from the Unity activity, and the close button calls payBtnClose
 * by reflection when that class exists, then finishes without an animation.
 */
package com.yb.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.yb.adsdk.R;
import com.yb.adsdk.polybridge.SDKBridge;
import com.yb.adsdk.polysdk.InitManager;
import com.yb.adsdk.polysdk.UnclockSplashManager;
import com.yb.adsdk.polyutils.EnumUtil;
import com.yb.adsdk.polyutils.LogUtil;
import com.yb.adsdk.polyutils.UIUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import ybad.OrderInfo;
import ybad.PayHelper;

public class PayActivity extends Activity implements View.OnClickListener {
    View payPanel;
    ImageView wxPayIcon, aliPayIcon;
    /**
     * Starts as WeChatH5 in onCreate and changes only through the two pay buttons; confirm passes
     * whatever is selected at that moment.
     */
    EnumUtil.PayType payType;
    /**
     * Shorter screen side in pixels, used only for the panel scale; it stays 0 when no
     * WindowManager is returned.
     */
    int minScreenSize;
    OrderInfo orderInfo;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnAliPay) {
            aliPayIcon.setImageResource(R.drawable.pay_btn_s);
            wxPayIcon.setImageResource(R.drawable.pay_btn_n);
            payType = EnumUtil.PayType.AliPayH5;
            return;
        }
        if (v.getId() == R.id.btnWxPay) {
            aliPayIcon.setImageResource(R.drawable.pay_btn_n);
            wxPayIcon.setImageResource(R.drawable.pay_btn_s);
            payType = EnumUtil.PayType.WeChatH5;
            return;
        }
        // finish runs only after PayHelper.pay returns; if it or IsPay throws, the trace is
        // printed and the panel stays open.
        if (v.getId() == R.id.btnConfirm) {
            try {
                UnclockSplashManager.IsPay();
                PayHelper.pay(payType, orderInfo);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        if (v.getId() == R.id.agreement) {
            Uri uri = Uri.parse(InitManager.USER_AGREEMENT_URL);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // The viewer is started from the Unity activity, not from this one, so it does not
            // depend on this panel staying open.
            SDKBridge.getUnityPlayerActivity().startActivity(intent);
        } else if (v.getId() == R.id.btn_close) {
            try {
                // A missing class is only logged and other reflection failures are printed; in
                // every case the activity still finishes.
                Class<?> aClass = Class.forName("com.mobbanana.host.HCompat");
                Method m = aClass.getMethod("payBtnClose");
                m.invoke(null);
                LogUtil.d("h--关闭调用反射方法", "com.mobbanana.host.HCompat::payBtnClose");
            } catch (ClassNotFoundException e) {
                LogUtil.d("h--com.mobbanana.host.HCompat::payBtnClose方法不存在");
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
            finish();
            // Zero animations make the panel vanish without a closing transition.
            overridePendingTransition(0, 0);
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.yl_activity_pay);

        payPanel = findViewById(R.id.yl_pay_panel);

        aliPayIcon = findViewById(R.id.bg_xuanze_ali);
        wxPayIcon = findViewById(R.id.bg_xuanze_wx);
        // The WeChat icon is marked selected to match the default payType; the Alipay icon keeps
        // its layout image.
        wxPayIcon.setImageResource(R.drawable.pay_btn_s);
        payType = EnumUtil.PayType.WeChatH5;
        TextView mTextGoodsName = findViewById(R.id.yl_text_goods_name);
        TextView mTextGoodsPrice = findViewById(R.id.yl_text_goods_price);
        TextView mTextGoodsHighPrice = findViewById(R.id.yl_text_goods_high_price);
        mTextGoodsHighPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        Intent intent = getIntent();
        String goodsId = intent.getStringExtra("goods_id");
        String goodsName = intent.getStringExtra("goods_name");
        String goodsPrice = intent.getStringExtra("goods_price");
        // goods_price must be a numeric string, because Double.parseDouble throws otherwise;
        // "6.00" gives 12.0, which is shown as "12.0" without the currency sign and struck
        // through.
        double highGoodsPriceNum = Double.parseDouble(goodsPrice);
        highGoodsPriceNum = highGoodsPriceNum * 2;
        orderInfo = new OrderInfo();
        orderInfo.setGoodsId(goodsId);
        orderInfo.setGoodsName(goodsName);
        orderInfo.setGoodsPrice(goodsPrice);
        mTextGoodsName.setText(intent.getStringExtra("goods_name"));
        mTextGoodsPrice.setText("¥" + goodsPrice);
        mTextGoodsHighPrice.setText(String.valueOf(highGoodsPriceNum));

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            DisplayMetrics metrics = getResources().getDisplayMetrics();
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            // The smaller of width and height is used, so the scale is the same in either
            // orientation.
            if (width > height) {
                minScreenSize = height;
            } else {
                minScreenSize = width;
            }
        }
        // The panel is scaled against a 420 dp reference; a short side that px2dip turns into 360
        // gives a scale of about 0.857 on both axes.
        float scale = UIUtils.px2dip(this, minScreenSize) / 420f;
        payPanel.setScaleX(scale);
        payPanel.setScaleY(scale);
    }
}
