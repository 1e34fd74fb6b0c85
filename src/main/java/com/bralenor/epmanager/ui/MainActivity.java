/*
 * Hosts a four-tab home screen that swaps fragments in one container, fl_Content. Each switch
 * hides the shown fragment, adds the target if it is not yet added, and shows it. index holds the
 * target tab and currentindex the shown tab. Tab taps, a callback from the await fragment and a
 * RESULT_OK for request 200 each run this same switch. Two broadcast receivers are registered in
 * initView and unregistered in onDestroy. Location updates restart on every resume and stop when
 * the activity is destroyed.
 */
package com.bralenor.epmanager.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.bralenor.epmanager.MyApplication;
import com.bralenor.epmanager.R;
import com.bralenor.epmanager.listeners.CallBack;
import com.bralenor.epmanager.service.LocationService;
import com.bralenor.epmanager.ui.base.BaseActivity;
import com.bralenor.epmanager.ui.base.LoginAty;
import com.bralenor.epmanager.ui.frag.AlreadyFragment;
import com.bralenor.epmanager.ui.frag.AwaitFragment;
import com.bralenor.epmanager.ui.frag.BoxFragment;
import com.bralenor.epmanager.ui.frag.MineFragment;
import com.bralenor.epmanager.utils.ConnectionChangeReceiver;
import com.bralenor.epmanager.utils.Constant;

/**
 * 主页面
 */
public class MainActivity extends BaseActivity implements CallBack {
    //当前index
    private int index,currentindex;
    /**
     * Receives connectivity-change broadcasts. The field keeps the instance so onDestroy can
     * unregister it.
     */
    ConnectionChangeReceiver connectionChangeReceiver;

    @Bind(R.id.ll_Await)
    LinearLayout mAwait;
    @Bind(R.id.ll_Already)
    LinearLayout mAlready;
    @Bind(R.id.ll_Box)
    LinearLayout mBox;
    @Bind(R.id.ll_Mine)
    LinearLayout mMine;

    @Override
    public int setLayout() {
        return R.layout.activity_main;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, not only at first launch; onDestroy stops
        // location again.
        MyApplication.locStart(true);
    }

    //各个标签页的Fragment
    private MineFragment mineFrag;
    private BoxFragment boxFrag;
    private AwaitFragment awaitFrag;
    private AlreadyFragment alreadyFrag;
    /**
     * Entry i is the fragment for tab i in mTabs; the order is await, already, box, mine.
     */
    private Fragment[] mFragments;
    private LinearLayout[] mTabs;
    LocaBrpadcast loca;

    @Override
    public void initView() {
        // Reloads both order tabs whenever the "com.bralenor.epmanager.loc" broadcast arrives; it
        // is unregistered in onDestroy.
        loca = new LocaBrpadcast();
        IntentFilter intentFilter = new IntentFilter("com.bralenor.epmanager.loc");
        registerReceiver(loca, intentFilter);
        // Tab 0 starts out shown, which matches the transaction built below.
        index  = 0;
        currentindex = 0;
        IntentFilter mFilter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        connectionChangeReceiver = new ConnectionChangeReceiver();
        this.registerReceiver(connectionChangeReceiver, mFilter);

        // This order must match mFragments and the index values set in OnClick.
        mTabs = new LinearLayout[]{mAwait,mAlready,mBox,mMine};
        mTabs[0].setSelected(true);
        awaitFrag = new AwaitFragment();
        // Only the await fragment gets the callback, and clickCallBack uses it to jump to tab 1.
        awaitFrag.setCallBack(this);
        alreadyFrag = new AlreadyFragment();
        boxFrag = new BoxFragment();
        mineFrag = new MineFragment();
        mFragments = new Fragment[]{awaitFrag,alreadyFrag,boxFrag,mineFrag};
        // The mine fragment is not added here; the switch code adds it the first time tab 3 is
        // chosen, through the isAdded() check.
        getSupportFragmentManager().beginTransaction().add(R.id.fl_Content, awaitFrag).add(
                R.id.fl_Content, alreadyFrag).add(R.id.fl_Content, boxFrag)
                .show(awaitFrag).hide(alreadyFrag).hide(boxFrag).commit();

        // A missing saved user id becomes "0", which OnClick treats as not logged in.
        Constant.type = sp.getString(Constant.WType,"0");
        Constant.userID = sp.getString(Constant.UserId,"0");

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that later getIntent() calls see it and not the one that first
        // started the activity.
        setIntent(intent);
    }

    @Override
    public void clickCallBack() {
        // Refreshes the already list and moves to tab 1. Unlike OnClick, this path never checks
        // Constant.userID.
        alreadyFrag.getData();
        index  = 1;

        FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
        trx.hide(mFragments[currentindex]);
        // Adds the fragment only on its first use, so it is never added to the container twice.
        if(!mFragments[index].isAdded()){
            trx.add(R.id.fl_Content,mFragments[index]);
        }
        trx.show(mFragments[index]).commit();
        mTabs[currentindex].setSelected(false);
        mTabs[index].setSelected(true);
        currentindex = index;
    }

    @OnClick({R.id.ll_Await, R.id.ll_Already, R.id.ll_Box,R.id.ll_Mine})
    public void OnClick(View view) {
        // An unknown id leaves index at its previous value.
        switch (view.getId()) {
            case R.id.ll_Await:
                index  = 0;
                // The reload runs on every tap, including a tap on the tab that is already shown.
                awaitFrag.getData(false);
                break;
            case  R.id.ll_Already:
                index  = 1;
                alreadyFrag.getData();
                break;
            case  R.id.ll_Box:
                index  = 2;
                break;

            case  R.id.ll_Mine:
                index  = 3;
                break;

            default:
                break;
        }
        if (currentindex != index) {
            // A tap on another tab while the user id is "0" opens login and returns before the
            // highlight moves, so the old tab stays selected. The reloads above have already run
            // by this point.
            if(Constant.userID.equals("0")) {
                startActivity(new Intent(MainActivity.this,LoginAty.class));
                return;
            }
            FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
            trx.hide(mFragments[currentindex]);
            if(!mFragments[index].isAdded()){
                trx.add(R.id.fl_Content,mFragments[index]);
            }
            trx.show(mFragments[index]).commit();
        }
        // Also runs when the tab is unchanged; in that case it just selects the same tab again.
        mTabs[currentindex].setSelected(false);
        mTabs[index].setSelected(true);
        currentindex = index;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode){
                // Only request 200 with RESULT_OK switches back to the await tab. Any other
                // request code is ignored here.
                case 200:
                    index  = 0;
                    FragmentTransaction trx = getSupportFragmentManager().beginTransaction();
                    trx.hide(mFragments[currentindex]);
                    if(!mFragments[index].isAdded()){
                        trx.add(R.id.fl_Content,mFragments[index]);
                    }
                    trx.show(mFragments[index]).commit();
                    mTabs[currentindex].setSelected(false);
                    mTabs[index].setSelected(true);
                    currentindex = index;
                    break;
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters both receivers that initView registered.
        unregisterReceiver(connectionChangeReceiver);
        unregisterReceiver(loca);
        stopService(new Intent(this,LocationService.class));
        MyApplication.locStop();
    }
    private long exitTime = 0;
    @Override
    public void onBackPressed() {
        // exitTime starts at 0, so the first press shows the toast. For example, a press at 10000
        // ms stores 10000. A second press at 11500 gives a gap of 1500, which is not over 2000, so
        // the activity closes. A press at 12500 instead gives 2500, which shows the toast again
        // and starts a new window.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }
    /**
     * Registered in initView for the "com.bralenor.epmanager.loc" action.
     */
    class LocaBrpadcast extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            awaitFrag.getData(false);
            alreadyFrag.getData();
        }
    }
}
