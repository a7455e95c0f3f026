/*
 * Builds the home tab: a header with a message badge, two rotating text tickers and shortcut
 * tiles, above a list of user menus shown by HomeHighAdapter. onInitView wires the views,
 * onInitValue requests broadcasts, latest deals and the menu list, and onResume requests pending
 * counts. Every reply comes back through onResult, which stores data, shows views and starts the
 * ticker. The fragment is itself the Runnable that a single Handler reposts every five seconds to
 * advance both tickers. Counts are written onto sub-menus already held by the adapter, so they
 * only appear once the menus are loaded.
 */
package com.pingan.admin.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.controll.widget.dialog.listener.OnOpenItemClick;
import com.http.network.model.RequestWork;
import com.http.network.model.ResponseWork;
import com.pingan.admin.R;
import com.pingan.admin.activity.ExpenseActivity;
import com.pingan.admin.activity.MessageActivity;
import com.pingan.admin.activity.SchedulingCargoActivity;
import com.pingan.admin.activity.SchedulingTaskActivity;
import com.pingan.admin.activity.ServiceWebActivity;
import com.pingan.admin.activity.ShoppingWebActivity;
import com.pingan.admin.activity.WebActivity;
import com.pingan.admin.adapter.HomeHighAdapter;
import com.pingan.admin.utils.DateUtil;
import com.pull.refresh.divider.HorizontalDividerItemDecoration;
import com.work.api.open.Cheoa;
import com.work.api.open.model.CountMsgResp;
import com.work.api.open.model.ListBroadcastReq;
import com.work.api.open.model.ListBroadcastResp;
import com.work.api.open.model.ListDealBroadCastReq;
import com.work.api.open.model.ListDealBroadCastResp;
import com.work.api.open.model.ListUserMenuResp;
import com.work.api.open.model.client.OpenBroadcast;
import com.work.api.open.model.client.OpenCount;
import com.work.api.open.model.client.OpenMenu;
import com.work.util.SizeUtils;

import java.util.List;

public class HomeFragment extends BaseFragment implements Runnable{

    /**
     * Holds the menu rows between the inflated header and a spacer footer; it starts empty and is
     * filled by setNewData when the menu reply arrives.
     */
    private HomeHighAdapter mAdapter;
    private View mBadge, mBroadcastView;
    private TextSwitcher mBroadcastText, mShoppingSwitcher;

    /**
     * Created once by broadcastSwitcher and never cleared, so a non-null value also marks the
     * ticker as already running.
     */
    private Handler mBroadcastHandler;
    /**
     * Next positions to show in each list; run() wraps each back to 0 after the last element, so a
     * list of three shows 0, 1, 2, 0 and so on.
     */
    private int mBroadcastIndex = 0, mDealBroadcastIndex = 0;
    private List<OpenBroadcast> mBroadcastData, mDealBroadcastData;

    @Override
    public void onInitView() throws Exception {
        super.onInitView();
        RecyclerView recyclerView = getRecyclerView();
        // Inflated against the pull-to-refresh container only to get layout params (attachToRoot
        // is false); the adapter attaches it as the list header.
        View topView = LayoutInflater.from(getContext()).inflate(R.layout.header_fragment_home, getPullToRefreshBase(), false);
        topView.findViewById(R.id.message).setOnClickListener(this);
        mBadge = topView.findViewById(R.id.badge);

        mBroadcastView = topView.findViewById(R.id.broadcast_view);
        mBroadcastText = topView.findViewById(R.id.broadcast_text);
        mBroadcastText.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_left));
        mBroadcastText.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_right));
        // The switcher builds its two text views from this factory and alternates between them on
        // each setText, so both get the same single-line, end-ellipsized 12dp style.
        mBroadcastText.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                AppCompatTextView textView = new AppCompatTextView(mActivity);
                textView.setLines(1);
                textView.setTextColor(ContextCompat.getColor(mActivity, R.color.color_ffc107));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                return textView;
            }
        });

        mShoppingSwitcher = topView.findViewById(R.id.shopping_text_switcher);
        mShoppingSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_bottom));
        mShoppingSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_up));
        mShoppingSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                AppCompatTextView textView = new AppCompatTextView(mActivity);
                textView.setLines(1);
                textView.setTextColor(ContextCompat.getColor(mActivity, R.color.color_999999));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                return textView;
            }
        });
        topView.findViewById(R.id.shopping_layout).setOnClickListener(this);
        topView.findViewById(R.id.broadcast_delete).setOnClickListener(this);
        topView.findViewById(R.id.task_layout).setOnClickListener(this);
        topView.findViewById(R.id.finance_layout).setOnClickListener(this);
        topView.findViewById(R.id.logo).setOnClickListener(this);
        // Null data gives an empty list until the menu reply calls setNewData.
        mAdapter = new HomeHighAdapter(null);
        mAdapter.addHeaderView(topView);

        // A blank 10dp footer leaves space below the last card.
        View bottomView = new View(mActivity);
        bottomView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, SizeUtils.dp2px(mActivity, 10)));
        mAdapter.addFooterView(bottomView);

        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(mAdapter);
        // Transparent 10dp dividers act as gaps between the menu cards.
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(Color.TRANSPARENT)
                .sizeResId(R.dimen.dp_10)
                .build());
    }

    @Override
    public void onInitValue() throws Exception {
        super.onInitValue();
        // The broadcast bar's click reads the tag that run() sets, so a click before the first
        // tick does nothing.
        mBroadcastView.setOnClickListener(this);
        getPullToRefreshBase().setBackgroundColor(Color.WHITE);
        // The broadcasts showing today and the latest deals fill the two tickers.
        ListBroadcastReq broadcastReq = new ListBroadcastReq();
        broadcastReq.setToDate(DateUtil.getYYYY_MM_DD(System.currentTimeMillis()));
        // Both of these replies can start the shared ticker; whichever arrives first starts it,
        // and the other only supplies its list.
        Cheoa.getSession().listBroadcast(broadcastReq, this);
        Cheoa.getSession().listDealBroadCast(new ListDealBroadCastReq(), this);
        requestMenu();
    }

    private void requestMenu(){
        Cheoa.getSession().listUserMenu(this);
    }

    @Override
    public boolean isPullDownLoad() {
        return false;
    }

    @Override
    public boolean isPullUpLoad() {
        return false;
    }

    @Override
    public View onCustomContentView() {
        return createRefreshRecyclerView();
    }

    @Override
    public void onResume(){
        super.onResume();
        // Refreshes the badge and sub-menu counts each time the tab returns; if the menus are not
        // loaded yet only the badge changes, which is why the menu reply asks for counts again.
        Cheoa.getSession().countForApproval(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(mBroadcastHandler != null) {
            // Stops the reposting chain so run() is not called after the fragment is destroyed.
            mBroadcastHandler.removeCallbacks(this);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        Intent intent = new Intent();
        switch (v.getId()){
            case R.id.broadcast_delete: //广播消息删除
                // Hides the bar only; run() keeps rotating its text while it is hidden.
                mBroadcastView.setVisibility(View.GONE);
                break;
            case R.id.broadcast_view: //查看广播消息详情
                // The tag is the OpenBroadcast last shown by run(); it is null until the first
                // tick.
                OpenBroadcast openBroadcast = (OpenBroadcast) mBroadcastText.getTag();
                if (openBroadcast != null) {
                    WebActivity.launcherWeb(mActivity, openBroadcast.getHtmlContent(), openBroadcast.getUrl());
                }
                break;
            case R.id.shopping_layout: //网络购物
                ShoppingWebActivity.launcherShopping(mActivity, 0);
                break;
            case R.id.finance_layout: //财务事务
                intent.setClass(mActivity, ExpenseActivity.class);
                startActivity(intent);
                break;
            case R.id.task_layout: //调度事务
                // An empty moduleRead opens the task screen directly; otherwise it must be a
                // decimal integer string, since parseInt throws on anything else.
                final String moduleRead = getUser().getModuleRead();
                if (TextUtils.isEmpty(moduleRead)) {
                    intent.setClass(mActivity, SchedulingTaskActivity.class);
                } else {
                    int modulePermission = Integer.parseInt(moduleRead);
                    // 0x10001: 同时拥有货运与任务调度权限，弹出选择
                    if ((modulePermission & 0x10001) == 0x10001) {
                        mActivity.showPickerPopup(getResources().getStringArray(R.array.scheduling_items), new OnOpenItemClick() {
                            @Override
                            public void onOpenItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Position 0 of scheduling_items opens tasks; any other position
                                // opens cargo.
                                if (0 == position) {
                                    startActivity(new Intent(mActivity, SchedulingTaskActivity.class));
                                } else {
                                    startActivity(new Intent(mActivity, SchedulingCargoActivity.class));
                                }
                            }
                        });
                        break;
                    } else if ((modulePermission & 0x10000) == 0x10000) {
                        intent.setClass(mActivity, SchedulingCargoActivity.class);
                    } else if ((modulePermission & 1) == 1) {
                        intent.setClass(mActivity, SchedulingTaskActivity.class);
                    }
                }
                // A component is set only when one of the permission bits matched.
                if (intent.getComponent() != null) {
                    startActivity(intent);
                }

            break;
            case R.id.message: //消息管理
                intent.setClass(mActivity, MessageActivity.class);
                startActivity(intent);
                break;
            case R.id.logo: //服务页面
                startActivity(new Intent(mActivity, ServiceWebActivity.class));
                break;
        }
    }

    /**
     * Resets both indices and posts run() at once, but only on the first call; later calls return
     * early, so two replies never start two posting loops.
     */
    private void broadcastSwitcher(){
        if(mBroadcastHandler != null){
            return;
        }
        mBroadcastIndex = 0;
        mDealBroadcastIndex = 0;
        mBroadcastHandler = new Handler();
        mBroadcastHandler.postDelayed(this, 0);
    }

    @Override
    public void run() {
        // Returning without reposting ends the loop for good once the host activity is gone or
        // finishing.
        if(mActivity == null || mActivity.isFinishing()){
            return;
        }
        if(mBroadcastData != null && mBroadcastData.size() > 0) {
            OpenBroadcast openBroadcast = mBroadcastData.get(mBroadcastIndex);
            // Broadcast content is HTML and is rendered with Html.fromHtml; the object is kept as
            // the tag for the click-through to WebActivity.
            mBroadcastText.setText(Html.fromHtml(openBroadcast.getHtmlContent()));
            mBroadcastText.setTag(openBroadcast);
            mBroadcastIndex++;
            if(mBroadcastIndex >= mBroadcastData.size()){
                mBroadcastIndex = 0;
            }
        }
        if(mDealBroadcastData != null && mDealBroadcastData.size() > 0){
            OpenBroadcast openBroadcast = mDealBroadcastData.get(mDealBroadcastIndex);
            CharSequence time = openBroadcast.getJetTime();
            // The deal time is formatted as month and day from the start date only once, then
            // cached on the object with setJetTime so later rotations reuse it.
            if(TextUtils.isEmpty(time)){
                time = DateUtil.getMM_dd(openBroadcast.getStartDate());
                openBroadcast.setJetTime(time.toString());
            }
            // The deal line is plain text: the time, a tab, then the content string without HTML
            // rendering.
            mShoppingSwitcher.setText(time +"\t"+ openBroadcast.getHtmlContent());
            mDealBroadcastIndex++;
            if(mDealBroadcastIndex >= mDealBroadcastData.size()){
                mDealBroadcastIndex = 0;
            }
        }

        // Reposts itself every 5000 ms, so both tickers advance together.
        mBroadcastHandler.postDelayed(this, 5000);
    }

    @Override
    public void onResult(RequestWork request, ResponseWork response) throws Exception {
        super.onResult(request, response);
        // Failed replies get no handling here beyond the base class.
        if(response.isSuccess()){
            if(response instanceof CountMsgResp){
                OpenCount openCount = ((CountMsgResp) response).getData();
                // The badge is hidden when there are zero unread messages.
                mBadge.setVisibility(openCount.getMessage() == 0 ? View.GONE : View.VISIBLE);

                // Each sub-menu URL is matched by substring in the order leave, maintenance, cost,
                // vehicle, and the first hit wins; for example a URL containing both "leave" and
                // "cost" gets the leave count. Sub-menus with no match keep their count.
                for (OpenMenu menu : mAdapter.getData()){
                    List<OpenMenu> subMenus = menu.getSubMenus();
                    if(subMenus == null || subMenus.size() <= 0){
                        continue;
                    }
                    for (OpenMenu subMenu : subMenus){
                        if(subMenu.getUrl().contains("leave")){
                            subMenu.setCount(openCount.getLeave());
                        } else if(subMenu.getUrl().contains("maintenance")){
                            subMenu.setCount(openCount.getMaintenance());
                        } else if(subMenu.getUrl().contains("cost")){
                            subMenu.setCount(openCount.getExpense());
                        } else if(subMenu.getUrl().contains("vehicle")){
                            subMenu.setCount(openCount.getScheduling());
                        }
                    }
                }

                mAdapter.notifyDataSetChanged();
            } else if (response instanceof ListBroadcastResp){
                List<OpenBroadcast> openBroadcasts = ((ListBroadcastResp) response).getData();
                // The list is assigned before the size check, so run() sees it even if the deal
                // reply already started the ticker; the bar is shown only when there are entries.
                if ((mBroadcastData = openBroadcasts).size() > 0) {
                    mBroadcastView.setVisibility(View.VISIBLE);
                    broadcastSwitcher();
                }
            } else if (response instanceof ListDealBroadCastResp){
                List<OpenBroadcast> openBroadcasts = ((ListDealBroadCastResp) response).getData();
                // As above, the deal list is stored first and the shopping ticker is shown only
                // when the list has entries.
                if ((mDealBroadcastData = openBroadcasts).size() > 0) {
                    mShoppingSwitcher.setVisibility(View.VISIBLE);
                    broadcastSwitcher();
                }
            } else if(response instanceof ListUserMenuResp){
                List<OpenMenu> openMenus = ((ListUserMenuResp) response).getData();
                if(openMenus != null){
                    mAdapter.setNewData(openMenus);
                    // Counts are requested again now that sub-menus exist to receive them.
                    Cheoa.getSession().countForApproval(this);
                }
            }
        }
    }
}
