/*
 * Account tab that shows login and membership state from the stored user profile and routes its
 * buttons to other screens or to backend requests. onCreateView binds the views and sizes both
 * banners, then calls refreshAccount, which writes into those views. Replies arrive through the
 * ApiCallback methods keyed by request id: id 1 saves member info, stops the swipe spinner and
 * redraws, and id 2 shows a QR code dialog.
 */
package app.ui2;

import app.model.NetworkMonitor;
import app.callbacks.CallbackDispatcher;
import app.network.ApiCallback;
import app.network.ApiTask;
import app.network.DataHolder;
import app.stats.StatRecordStore;
import app.ui.PromptDialog;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quavero.player.R;
import com.quavero.player.ui.AboutUsActivity;
import com.quavero.player.ui.FeedbackActivity;
import com.quavero.player.ui.MemberActivity;
import com.quavero.player.ui.MobileLoginActivity;
import com.quavero.player.ui.PayActivity;
import com.quavero.player.ui.SecurityActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountFragment extends Fragment implements View.OnClickListener, ApiCallback {
    public ImageView vipBanner;
    public LinearLayout payBanner;
    public ImageView avatarView;
    public TextView nameText;
    public TextView expiryText;
    public TextView titleText;
    public SwipeRefreshLayout refreshLayout;
    /**
     * Banner design size; each banner's height is its width × 80 / 350.
     */
    public final int designWidth = 350;
    public final int designHeight = 80;

    public AccountFragment() {
        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        new SimpleDateFormat("yyyy-MM-dd HH:mm");
    }

    /**
     * Does nothing when the fragment is detached from an activity. A non-null profile shows the
     * logged-in avatar and name. If the profile's connected flag is also set, it fills the title
     * and expiry text and shows payBanner in place of vipBanner.
     */
    public void refreshAccount() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // 初始设置
            int vipVisibility = View.VISIBLE;
            int payVisibility = View.GONE;
            NetworkMonitor holder = DataHolder.getInstance(activity).getUserProfile();

            // 更新头像和用户名状态
            if (holder != null) {
                avatarView.setImageResource(R.drawable.avatar_login);
                nameText.setText((String) holder.entry);
            } else {
                avatarView.setImageResource(R.drawable.avatar_not_login);
                nameText.setText("账号登录");
            }

            // 更新 VIP 状态
            if (holder != null && holder.connected) {
                titleText.setText((String) holder.written);
                expiryText.setText("到期时间: " + (String) holder.owner);
                vipVisibility = View.GONE;
                payVisibility = View.VISIBLE;
            } else {
                titleText.setText("");
                expiryText.setText("");
            }
            vipBanner.setVisibility(vipVisibility);
            payBanner.setVisibility(payVisibility);
        }
    }

    @Override
    public void onResponse(int requestId, JSONObject data) {
        // Request 1 is tied to the swipe refresh: its reply stops the spinner, is stored by
        // StatRecordStore and is then redrawn by refreshAccount.
        if (requestId == 1) {
            refreshLayout.setRefreshing(false);
            try {
                FragmentActivity activity = getActivity();
                StatRecordStore.saveMemberInfo(activity, data);
                refreshAccount();
            } catch (JSONException | ParseException e) {
                Toast.makeText(getActivity(), "JSON解析错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        } else if (requestId == 2) {
            // Request 2 comes from the btn_refresh click, which posts to feedbacks/contact; the
            // returned qrcode string is shown in a PromptDialog.
            try {
                FragmentActivity activity = getActivity();
                String qrcode = data.getString("qrcode");
                PromptDialog dialog = new PromptDialog(activity, 0);
                dialog.qrCode = qrcode;
                dialog.show();
            } catch (JSONException e) {
                Toast.makeText(getActivity(), "JSON解析错误，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onError(int requestId, String errorMessage) {
        // Only request 1 has a spinner to stop, and every error, whatever its id, is shown in a
        // toast.
        if (requestId == 1) {
            refreshLayout.setRefreshing(false);
        }
        Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_SHORT).show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_account, container, false);
        vipBanner = rootView.findViewById(R.id.ads_member_vip);
        payBanner = rootView.findViewById(R.id.ads_current_vip);

        Resources resources = getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();

        int screenWidth = metrics.widthPixels; // 屏幕宽度
        int horizontalPadding = resources.getDimensionPixelSize(R.dimen.ad41);
        // Example: a 1080 px screen with 40 px padding gives imageWidth 1000 and imageHeight
        // (int)(1000 × 0.22857) = 228.
        int imageWidth = screenWidth - 2 * horizontalPadding;
        float aspectRatio = (float) designHeight / designWidth;
        int imageHeight = (int) (imageWidth * aspectRatio);

        ViewGroup.LayoutParams layoutParams = vipBanner.getLayoutParams();
        // The height is set only when the params are margin params; otherwise the banner keeps its
        // layout height.
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            layoutParams.height = imageHeight;
            vipBanner.setLayoutParams(layoutParams);
        }

        ViewGroup.LayoutParams layoutParams2 = payBanner.getLayoutParams();
        if (layoutParams2 instanceof ViewGroup.MarginLayoutParams) {
            layoutParams2.height = imageHeight;
            payBanner.setLayoutParams(layoutParams2);
        }

        rootView.findViewById(R.id.btn_account).setOnClickListener(this);
        rootView.findViewById(R.id.ads_member_vip).setOnClickListener(this);
        rootView.findViewById(R.id.ads_current_vip).setOnClickListener(this);
        rootView.findViewById(R.id.img_about_banner).setOnClickListener(this);
        rootView.findViewById(R.id.ads_member_center).setOnClickListener(this);
        rootView.findViewById(R.id.btn_refresh).setOnClickListener(this);
        rootView.findViewById(R.id.btn_security).setOnClickListener(this);

        SwipeRefreshLayout refreshLayout = rootView.findViewById(R.id.swipe_refresh);
        // Swipe gestures reach this fragment through a CallbackDispatcher that holds it.
        refreshLayout.setOnRefreshListener(new CallbackDispatcher(6, this));
        this.refreshLayout = refreshLayout;

        avatarView = rootView.findViewById(R.id.img_registered);
        nameText = rootView.findViewById(R.id.txt_account_name);
        titleText = rootView.findViewById(R.id.txt_account_title);
        expiryText = rootView.findViewById(R.id.txt_account_note);
        // Runs last because it writes into the views bound above.
        refreshAccount();
        return rootView;
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // The account button opens the member screen when a profile exists and the login screen
        // otherwise.
        if (view.getId() == R.id.btn_account) {
            DataHolder manager = DataHolder.getInstance(getActivity());
            NetworkMonitor holder = manager.getUserProfile();
            if (holder != null) {
                intent = new Intent(getActivity(), MemberActivity.class);
            } else {
                intent = new Intent(getActivity(), MobileLoginActivity.class);
            }
        } else if (view.getId() == R.id.ads_current_vip) {
            intent = new Intent(getActivity(), PayActivity.class);
        } else if (view.getId() == R.id.ads_member_vip) {
            intent = new Intent(getActivity(), PayActivity.class);
        } else if (view.getId() == R.id.img_about_banner) {
            intent = new Intent(getActivity(), AboutUsActivity.class);
        } else if (view.getId() == R.id.ads_member_center) {
            intent = new Intent(getActivity(), FeedbackActivity.class);
        } else if (view.getId() == R.id.btn_security) {
            intent = new Intent(getActivity(), SecurityActivity.class);
        } else if (view.getId() == R.id.btn_refresh) {
            // btn_refresh starts a request instead of a screen: an empty JSON body to
            // feedbacks/contact with id 2, so onResponse shows the QR dialog. It returns before
            // startActivity.
            new ApiTask(getActivity(), "feedbacks/contact", (ApiCallback)this, 2).execute(new JSONObject[]{new JSONObject()});
            return;
        } else {
            // Any id not wired above throws.
            throw new IllegalStateException("Unexpected value: " + (view).getId());
        }
        startActivity(intent);
    }
}
