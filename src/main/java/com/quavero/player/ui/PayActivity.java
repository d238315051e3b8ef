/*
 * Shows a purchase screen that loads plans, payment channels, recent buyer logs and notes from the
 * server, lets the user pick a plan and a channel, and creates an order. loadPrices posts the
 * locally stored out-trade numbers to the pricing endpoint. onResponse then either leaves the
 * screen, when the server reports those orders or a non-member purchase as paid, or refills the
 * shared lists behind the two RecyclerView adapters and the marquee. startPayment checks
 * agreement, plan and channel before posting an order. The order reply's trade number is added to
 * the stored set before the payment goes to the SDK task or the web popup, and both requests
 * report back through onResponse or onError keyed by request code.
 */
package com.quavero.player.ui;

import app.ui.list.PayChannelAdapter;
import app.ui.list.PayAdapter;

import app.model.PayItem;

import app.callbacks.BaseActivity;
import app.callbacks.LoopingPreparedListener;
import app.callbacks.PlaybackErrorListener;
import app.callbacks.LegalLinkSpan;

import app.ui.PayDialogClickListener;
import app.ui.PayAgreementSpan;
import app.ui.ImageWorker;
import app.ui.PayPopupWindow;
import app.ui.PaymentPopup;

import app.network.ApiCallback;
import app.network.AppStateHolder;

import app.stats.StatRecordStore;
import app.model.CodeConverter;
import app.model.IntegerHolder;
import app.model.StringTriple;
import app.pay.PayAsyncTask;
import app.network.ApiTask;
import app.network.HorizontalSpacingDecoration;
import app.network.EdgeSpacingDecoration;
import app.callbacks.MessageCallback;
import app.callbacks.WebClientDispatcher;
import app.callbacks.CallbackDispatcher;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alipay.sdk.app.PayTask;
import com.quavero.player.R;
import com.quavero.player.ui.custom.MarqueeTextView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayActivity extends BaseActivity implements ApiCallback, View.OnClickListener {

    /**
     * Request codes passed to ApiTask and matched in onResponse and onError to tell the pricing
     * reply from the order reply.
     */
    private static final int REFRESH_PRICE = 1;
    private static final int REQUEST_PAY = 2;

    /**
     * These lists are given to priceAdapter, channelAdapter and the marquee in onCreate;
     * onResponse clears and refills these same instances and then notifies, so they must be
     * changed in place rather than reassigned.
     */
    public final ArrayList<PayItem> priceItems = new ArrayList<>();
    public final ArrayList<IntegerHolder> payChannels = new ArrayList<>();
    public final ArrayList<StringTriple> buyLogs = new ArrayList<>();

    /**
     * Base sizes for the cover aspect ratio, height over width: a 1080-pixel-wide screen gets 1080
     * × 440 / 390 ≈ 1218 pixels for the image and 1080 × 520 / 390 = 1440 for the video.
     */
    public final int imageBaseWidth = 390;
    public final int imageNormalHeight = 440;
    public final int videoBaseWidth = 390;
    public final int videoHeight = 520;

    public ImageView coverImage;
    public VideoView videoView;
    public MarqueeTextView marqueeText;
    public TextView noticeText;
    public CheckBox agreeBox;
    public ImageWorker agreementDialog;
    public NestedScrollView scrollView;
    public PayAdapter priceAdapter;
    public PayChannelAdapter channelAdapter;
    public PayPopupWindow channelPopup;
    public PaymentPopup webPopup;
    public SwipeRefreshLayout refreshLayout;

    /**
     * Both come from intent extras in onCreate: isLaunch is forwarded to mobile login or decides
     * whether MainActivity opens after payment; isClosable false hides the close button.
     */
    public boolean isLaunch = false;
    public boolean isClosable = true;
    public View closeButton;
    public View anchorView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay);

        Intent intent = getIntent();
        isLaunch = intent.getBooleanExtra("isLaunch", false);
        isClosable = intent.getBooleanExtra("isClosable", true);

        closeButton = findViewById(R.id.btn_close);
        // A non-closable screen hides the button and never registers the listener, so onClick's
        // close branch can only run when isClosable is true.
        if (isClosable) {
            closeButton.setOnClickListener(this);
        } else {
            closeButton.setVisibility(View.GONE);
        }

        anchorView = findViewById(R.id.content_layout);

        // dialogHelper keeps this activity in both source and decoders; startPayment later casts
        // source back to PayActivity to build the agreement dialog and stores that dialog in
        // transcoder.
        ImageWorker dialogHelper = new ImageWorker(0);
        dialogHelper.source = this;
        agreementDialog = dialogHelper;
        dialogHelper.decoders = this;

        agreeBox = findViewById(R.id.chk_agree);
        String agreeTergets = "我已阅读并同意《用户协议》和《隐私协议》 ";
        SpannableString spannableString = new SpannableString(agreeTergets);
        // Offsets follow the text: 7 to 13 covers 《用户协议》 and gets link index 1, and 14 to 20
        // covers 《隐私协议》 and gets index 0. The end is exclusive, so the trailing space at 20 stays
        // plain; editing the string means recomputing both ranges.
        spannableString.setSpan(new LegalLinkSpan(this, 0), 14, 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new LegalLinkSpan(this, 1), 7, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        agreeBox.setText(spannableString);
        agreeBox.setMovementMethod(LinkMovementMethod.getInstance());
        // The box starts checked only in pay mode 1.
        agreeBox.setChecked(AppStateHolder.getInstance(this).getPayMode() == 1);

        marqueeText = findViewById(R.id.marquee_text);
        // buyLogs is still empty here; onResponse fills it and then starts the marquee's scroll
        // task.
        marqueeText.setItems(buyLogs);

        // The tip popup fills the window with a transparent background and clipping off, and both
        // tip buttons use the popup itself as their click listener.
        PayPopupWindow popupWindow = new PayPopupWindow(this);
        popupWindow.activity = this;
        View tipView = LayoutInflater.from(this).inflate(R.layout.popup_pay_tip, null, false);
        tipView.findViewById(R.id.btn_tip_confirm).setOnClickListener(popupWindow);
        tipView.findViewById(R.id.btn_tip_close).setOnClickListener(popupWindow);
        popupWindow.setContentView(tipView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setClippingEnabled(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        channelPopup = popupWindow;

        scrollView = findViewById(R.id.scroller);
        noticeText = findViewById(R.id.txt_notice);
        coverImage = findViewById(R.id.img_cover);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenWidth = metrics.widthPixels;
        float ratio;
        // Video applies only when the payVideoOn preference is true; even then playback starts
        // only in pay mode 1, and in other modes the video view is hidden while the video cover
        // drawable and ratio are still used.
        boolean videoEnable = ((SharedPreferences) AppStateHolder.getInstance(this).value).getBoolean("payVideoOn", false);
        if (videoEnable) {
            ratio = (float) videoHeight / videoBaseWidth;
            if (AppStateHolder.getInstance(this).getPayMode() == 1) {
                // Only this branch assigns the videoView field, so the lifecycle methods skip the
                // video whenever it stays null.
                videoView = findViewById(R.id.vid_payment_bg);
                Uri videoUri = Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.banner);
                videoView.setVideoURI(videoUri);
                videoView.setOnPreparedListener(new LoopingPreparedListener());
                videoView.setOnErrorListener(new PlaybackErrorListener());
                videoView.start();
            } else {
                VideoView videoView = findViewById(R.id.vid_payment_bg);
                videoView.setVisibility(View.GONE);
            }
            coverImage.setImageDrawable(getDrawable(R.drawable.bg_pay_video));
        } else {
            ratio = (float) imageNormalHeight / imageBaseWidth;
            // Without video both background views are hidden and the shorter image ratio applies.
            findViewById(R.id.img_payment_bg).setVisibility(View.GONE);
            findViewById(R.id.vid_payment_bg).setVisibility(View.GONE);
            coverImage.setImageDrawable(getDrawable(R.drawable.bg_pay_register));
        }
        // Example: on a 720-pixel-wide screen the image ratio 440/390 gives (int)(720 × 1.128…) =
        // 812 pixels.
        int coverHeight = (int)(screenWidth * ratio);
        ViewGroup.LayoutParams coverParams = coverImage.getLayoutParams();
        // A view without layout params gets new match-parent ones; otherwise only the height is
        // overwritten and the XML width is kept.
        if (coverParams == null) {
            coverParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, coverHeight);
        } else {
            coverParams.height = coverHeight;
        }
        coverImage.setLayoutParams(coverParams);

        View parentView = findViewById(R.id.content_layout);
        // The web payment popup is wired by hand: its handler, both activity references, the
        // anchor and the web view are set before setContentView, and it is kept in webPopup for
        // showPayUrl in the order reply.
        PaymentPopup paymentPopup = new PaymentPopup(this);
        paymentPopup.handler = new Handler(new MessageCallback(1, paymentPopup));
        paymentPopup.payActivity = this;
        paymentPopup.anchorView = parentView;
        paymentPopup.hostActivity = this;
        View popupView = LayoutInflater.from(this).inflate(R.layout.popup_pay_web, null, false);
        paymentPopup.statusText = popupView.findViewById(R.id.txt_web_title);
        WebView webView = popupView.findViewById(R.id.web_view);
        paymentPopup.webView = webView;
        WebSettings settings = webView.getSettings();
        // Script and DOM storage are on for the payment page, while file and content access are
        // off and HTTP content inside an HTTPS page is blocked.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAppCacheEnabled(true);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        webView.setWebViewClient(new WebClientDispatcher(2, paymentPopup));
        paymentPopup.setContentView(popupView);
        paymentPopup.setAnimationStyle(R.style.PopupAnimation);
        paymentPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Full width but a fixed height from resources, so the popup does not cover the whole
        // screen.
        paymentPopup.setHeight(getResources().getDimensionPixelSize(R.dimen.web_popup_height));
        paymentPopup.setBackgroundDrawable(new ColorDrawable(0));
        webPopup = paymentPopup;

        findViewById(R.id.btn_confirm).setOnClickListener(this);

        priceAdapter = new PayAdapter(this, priceItems);

        channelAdapter = new PayChannelAdapter(payChannels);

        RecyclerView priceList = findViewById(R.id.price_list);
        // Plans scroll horizontally with edge spacing from two dimensions; channels use a vertical
        // list with the item margin only.
        priceList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        int itemMargin = getResources().getDimensionPixelSize(R.dimen.item_margin);
        int inset = getResources().getDimensionPixelSize(R.dimen.inset_margin);
        priceList.addItemDecoration(new EdgeSpacingDecoration(itemMargin, inset));
        priceList.setAdapter(priceAdapter);

        RecyclerView channelList = findViewById(R.id.channel_list);
        channelList.setLayoutManager(new LinearLayoutManager(this));
        channelList.addItemDecoration(new HorizontalSpacingDecoration(itemMargin));
        channelList.setAdapter(channelAdapter);

        refreshLayout = findViewById(R.id.refresh_layout);
        // loadPrices checks isRefreshing to turn off ApiTask's own progress while the swipe
        // spinner is showing.
        refreshLayout.setOnRefreshListener(new CallbackDispatcher(1, this));

        // The first load starts at once; the reply handlers make the scroll view visible and start
        // the marquee.
        loadPrices();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // videoView is null unless video is enabled and pay mode is 1.
        if (videoView != null) {
            videoView.pause();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Start only when not already playing, since onCreate has already called start before the
        // first onResume.
        if (videoView != null && !videoView.isPlaying()) {
            videoView.start();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (videoView != null) {
            videoView.stopPlayback();
        }
        // Removing the queued scroll task means no marquee callback remains on its handler after
        // the screen is destroyed.
        if (marqueeText != null && marqueeText.running) {
            marqueeText.running = false;
            marqueeText.handler.removeCallbacks(marqueeText.scrollTask);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_confirm) {
            startPayment();
        } else if (view.getId() == R.id.btn_close) {
            finish();
        }
    }

    @Override
    public final void onError(int requestCode, String errorMessage) {
        // 处理失败结果
        if (requestCode == REFRESH_PRICE) {
            // A failed price load still stops the spinner, shows the scroll view and restarts the
            // marquee stopped by loadPrices, with whatever the lists held before; every error, an
            // order failure included, is also shown as a toast.
            refreshLayout.setRefreshing(false);
            scrollView.setVisibility(View.VISIBLE);
            if (!marqueeText.running) {
                marqueeText.running = true;
                marqueeText.handler.post(marqueeText.scrollTask);
            }
        }
        Toast.makeText(this, errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onResponse(int requestCode, JSONObject response) {
        // 处理成功回调
        if (requestCode == REFRESH_PRICE) {
            refreshLayout.setRefreshing(false);
            // All three lists are cleared before parsing; if a JSONException is thrown midway, the
            // entries parsed before it stay and are displayed.
            priceItems.clear();
            payChannels.clear();
            buyLogs.clear();
            try {
                boolean isOutTradeNosPaid, isNonMemberPaid;
                StatRecordStore.saveMemberInfo(this, response);
                isOutTradeNosPaid = response.getBoolean("is_out_trade_nos_paid");
                // The server reports the stored trade numbers as paid, so the stored set is reset
                // to empty and loadPrices will not send them again.
                if (isOutTradeNosPaid) {
                    SharedPreferences.Editor editor = ((SharedPreferences) AppStateHolder.getInstance(this).value).edit();
                    editor.putStringSet("outTradeNos", new HashSet<>());
                    editor.apply();
                }
                isNonMemberPaid = response.getBoolean("is_non_member_paid");
                // A non-member purchase takes priority: even when the trade numbers are also paid,
                // the user goes to mobile login with isLaunch forwarded, and the return skips the
                // adapter refresh and marquee restart below.
                if (isNonMemberPaid) {
                    SharedPreferences.Editor editor = ((SharedPreferences) AppStateHolder.getInstance(this).value).edit();
                    editor.putBoolean("isNonMemberPaid", true);
                    editor.apply();
                    Intent intent = new Intent(this, MobileLoginActivity.class);
                    intent.putExtra("isLaunch", isLaunch);
                    startActivity(intent);
                    finish();
                    return;
                } else if (isOutTradeNosPaid) {
                    // Paid orders close the screen; MainActivity is started first only when the
                    // screen was opened at launch.
                    if (isLaunch) {
                        startActivity(new Intent(this, MainActivity.class));
                    }
                    finish();
                    return;
                } else {
                    JSONArray prices = response.getJSONArray("prices");
                    JSONObject item;
                    Boolean isRecommend;
                    Integer id, original;
                    String name, badge, amountFormat, desc;
                    double amount;
                    boolean hasRecommend = false;
                    // Each plan needs is_recommend, id, name, amount and desc; badge,
                    // amount_format and original may be JSON null and are stored as null. A
                    // missing required key throws and ends parsing.
                    for (int i = 0; i < prices.length(); i++) {
                        item = prices.getJSONObject(i);
                        isRecommend = item.getBoolean("is_recommend");
                        if (isRecommend) {
                            hasRecommend = true;
                        }
                        id = item.getInt("id");
                        name = item.getString("name");
                        badge = item.isNull("badge") ? null : item.getString("badge");
                        amount = item.getDouble("amount");
                        amountFormat = item.isNull("amount_format") ? null : item.getString("amount_format");
                        original = item.isNull("original") ? null : item.getInt("original");
                        desc = item.getString("desc");
                        priceItems.add(new PayItem(id, name, badge, amount, amountFormat, original, desc, isRecommend));
                    }
                    // gridMode becomes true if at least one plan is recommended, e.g. is_recommend
                    // values [false, true, false] give true.
                    priceAdapter.gridMode = hasRecommend;
                    JSONArray channels = response.getJSONArray("pay_channels");
                    IntegerHolder action;
                    for (int i = 0; i < channels.length(); i++) {
                        item = channels.getJSONObject(i);
                        id = item.getInt("id");
                        // The channel's code string is mapped to an integer by CodeConverter and
                        // kept beside the server id; startPayment sends the id, while the same
                        // mapping picks the payment route in the order reply.
                        int payChannelIndex = CodeConverter.getPayChannelCode(item.getString("code"));
                        action = new IntegerHolder();
                        action.id = id;
                        action.code = payChannelIndex;
                        payChannels.add(action);
                    }
                    JSONArray logs = response.getJSONArray("buy_logs");
                    for (int i = 0; i < logs.length(); i++) {
                        item = logs.getJSONObject(i);
                        StringTriple log = new StringTriple();
                        log.nickname = item.getString("nickname");
                        log.product = item.getString("product_name");
                        log.time = item.getString("time");
                        buyLogs.add(log);
                    }
                    // Notes are rendered as HTML only when present and non-empty; a null or empty
                    // value hides the text view.
                    if (response.isNull("notes") || response.getString("notes").isEmpty()) {
                        noticeText.setVisibility(View.GONE);
                    } else {
                        noticeText.setVisibility(View.VISIBLE);
                        noticeText.setText(Html.fromHtml(response.getString("notes")));
                    }
                }
            } catch (JSONException | ParseException e) {
                Toast.makeText(this, "JSON解析错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            // In pay mode 1 the first price and first channel are preselected when their lists hold
            // any. This runs even when parsing failed.
            if (AppStateHolder.getInstance(this).getPayMode() == 1) {
                priceAdapter.selectedPosition = priceItems.isEmpty() ? -1 : 0;
                channelAdapter.selectedPosition = payChannels.isEmpty() ? -1 : 0;
            }

            // Adapters are notified after the lists are refilled and the selection is set, then
            // the scroll view is shown and the marquee restarted only if it is stopped.
            priceAdapter.notifyDataSetChanged();
            channelAdapter.notifyDataSetChanged();
            scrollView.setVisibility(View.VISIBLE);
            if (!marqueeText.running) {
                marqueeText.running = true;
                marqueeText.handler.post(marqueeText.scrollTask);
            }
        } else if (requestCode == REQUEST_PAY) {
            try {
                // The trade number is saved before payment starts, so the next loadPrices includes
                // it in out_trade_nos.
                String outTradeNo = response.getString("out_trade_no");
                AppStateHolder stateHolder = AppStateHolder.getInstance(this);
                // Copy the stored set; the instance returned by SharedPreferences must not be modified
                Set<String> outTradeNos = new HashSet<>(((SharedPreferences) stateHolder.value).getStringSet("outTradeNos", new HashSet<>()));
                // A set ignores duplicates, so a repeated trade number is stored once.
                outTradeNos.add(outTradeNo);
                SharedPreferences.Editor editor = ((SharedPreferences) stateHolder.value).edit();
                editor.putStringSet("outTradeNos", outTradeNos);
                editor.apply();
                String payChannelCode = response.getString("pay_channel_code");
                int payChannelIndex = CodeConverter.getPayChannelCode(payChannelCode);
                // Mapped code 1 passes pay_params to the SDK's PayTask run inside a PayAsyncTask;
                // codes 2 and 4 load pay_url in the web popup; any other code starts no payment,
                // though the trade number is already stored.
                if (payChannelIndex == 1) {
                    String payParams = response.getString("pay_params");
                    PayAsyncTask task = new PayAsyncTask();
                    task.payTask = new PayTask(this);
                    task.activity = this;
                    task.orderInfo = payParams;
                    task.execute();
                } else if (payChannelIndex == 2
                        || payChannelIndex == 4) {
                    String payUrl = response.getString("pay_url");
                    webPopup.showPayUrl(payUrl);
                }
            } catch (JSONException e) {
                Toast.makeText(this, "JSON解析错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void startPayment() {
        // Checks run in order, agreement then plan then channel, and each failure returns before
        // any request is made.
        if (!agreeBox.isChecked()) {
            Toast.makeText(this, "请选阅读并同意相关协议.", Toast.LENGTH_SHORT).show();
            ImageWorker dialogHelper = agreementDialog;
            Context context = (PayActivity) dialogHelper.source;
            View dialogView = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.dialog_agreement, null);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(dialogView);
            // setCancelable(false) blocks dismissal by back key or outside touch, leaving the
            // agree and disagree buttons with PayDialogClickListener indexes 0 and 1.
            builder.setCancelable(false);
            TextView agreementText = (TextView) dialogView.findViewById(R.id.txt_agreement);
            // Offsets: 9 to 15 covers 《隐私政策》 with index 0 and 16 to 22 covers 《用户协议》 with index 1,
            // ending before the final full stop at 22.
            SpannableString agreementContent = new SpannableString("确认已经阅读并同意《隐私政策》和《用户协议》。");
            agreementContent.setSpan(new PayAgreementSpan(dialogHelper, 0), 9, 15, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            agreementContent.setSpan(new PayAgreementSpan(dialogHelper, 1), 16, 22, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            agreementText.setText(agreementContent);
            agreementText.setMovementMethod(LinkMovementMethod.getInstance());
            ((TextView) dialogView.findViewById(R.id.btn_agree)).setOnClickListener(new PayDialogClickListener(dialogHelper, 0));
            ((TextView) dialogView.findViewById(R.id.btn_disagree)).setOnClickListener(new PayDialogClickListener(dialogHelper, 1));
            Dialog dialog = builder.create();
            // The dialog goes into dialogHelper.transcoder, the same object the spans and button
            // listeners were built with.
            dialogHelper.transcoder = dialog;
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.show();
            return;
        }
        int selectedPricePosition = priceAdapter.selectedPosition;
        // -1 means nothing is selected, the value onResponse sets for an empty list in pay mode 1.
        if (selectedPricePosition < 0) {
            Toast.makeText(this, "请选择套餐价格.", Toast.LENGTH_SHORT).show();
            return;
        }
        int selectedChannelPosition = channelAdapter.selectedPosition;
        if (selectedChannelPosition < 0) {
            Toast.makeText(this, "请选择支付类型.", Toast.LENGTH_SHORT).show();
            return;
        }
        // The reply returns to onResponse or onError under REQUEST_PAY.
        ApiTask task = new ApiTask(this, "orders/create", this, REQUEST_PAY);
        JSONObject params = new JSONObject();
        try {
            // The server ids are sent: PayItem.id, and the channel's id rather than its mapped code.
            params.put("price_id", priceAdapter.items.get(priceAdapter.selectedPosition).id.intValue());
            params.put("pay_channel_id", channelAdapter.items.get(channelAdapter.selectedPosition).id.intValue());
        } catch (JSONException e) {
            Toast.makeText(this, "JSON载入错误，请稍后重试", Toast.LENGTH_SHORT).show();
        }
        task.execute(params);
    }

    public final void loadPrices() {
        // The marquee is stopped while prices reload because onResponse clears buyLogs; both reply
        // handlers restart it.
        if (marqueeText.running) {
            marqueeText.running = false;
            marqueeText.handler.removeCallbacks(marqueeText.scrollTask);
        }
        ApiTask task = new ApiTask(this, "prices/pricing", this, REFRESH_PRICE);
        // During pull-to-refresh the swipe spinner already shows progress, so ApiTask's own
        // indicator is turned off.
        if (refreshLayout.isRefreshing()) {
            task.showProgress = Boolean.FALSE;
        }
        JSONObject params = new JSONObject();
        JSONArray array = new JSONArray();
        // The stored set is only read here, so no copy is made; an empty set sends an empty
        // out_trade_nos array.
        Set<String> outTradeNos = ((SharedPreferences) AppStateHolder.getInstance(this).value).getStringSet("outTradeNos", new HashSet<>());
        for(String str : outTradeNos) {
            array.put(str);
        }
        try {
            params.put("out_trade_nos", array);
        } catch (JSONException e) {
            Toast.makeText(this, "JSON载入错误，请稍后重试", Toast.LENGTH_SHORT).show();
        }
        // The reply arrives in onResponse or onError under REFRESH_PRICE.
        task.execute(params);
    }
}
