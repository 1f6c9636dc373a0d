/*
 * Shows the saved accounts in a list and lets the user add, edit, delete, log in or log out of
 * them, then opens MainActivity for the chosen one. onCreate asks for storage permission on API 23
 * and later, starts TravianService, loads the banner ad, and wires the buttons, list listeners and
 * keep-awake checkbox. It then starts DeclareFetchThread and posts message 2 to uiHandler after
 * two seconds. selectedIndex is the account row that enterSelectedAccount and the context menu act
 * on. Update flags from the base class refresh the list and persist the accounts.
 */
package com.taldavik.tb.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.taldavik.tb.R;
import com.taldavik.tb.TravianService;
import com.taldavik.tb.TravianToolApp;
import com.taldavik.tb.activity_base.UpdateMgrActivity;
import com.taldavik.tb.alert.UpdateFlag;
import com.taldavik.tb.alert.ViewUpdateManager;
import com.taldavik.tb.datahandler.Account;
import com.taldavik.tb.datahandler.AccountMgr;
import com.taldavik.tb.datahandler.TravianInfo;
import com.taldavik.tb.dialog.AccountEditDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class AccountManagerActivity extends UpdateMgrActivity {
    TravianInfo travianInfo;
    AccountListAdapter accountAdapter;
    /**
     * Index into travianInfo.allAccount read by enterSelectedAccount, onContextItemSelected and
     * the edit dialog.
     */
    int selectedIndex;
    DeclareInfo declareInfo = null;
    public static boolean autoSync = true;
    /**
     * Set true in onResume and false in onPause, so other code can tell whether this screen is on
     * top.
     */
    public static boolean isForeground = false;
	private AdView adView = null;

    /**
     * Receives the message 2 that onCreate posts two seconds after the background load starts.
     */
    Handler uiHandler = new AccountHandler(this);

    View.OnClickListener addButtonListener = new AddAccountClickListener(this);

    /**
     * Copies the stream one byte at a time into memory and decodes it with the platform default
     * charset through ByteArrayOutputStream.toString(). Any IOException returns the empty string,
     * because rtnVal is assigned only after the whole stream has been read.
     */
    private String readStreamToString(InputStream aInputStream) {
        String rtnVal = "";

        try {
            // Read the file
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            int i = aInputStream.read();
            while (i != -1) {
                bo.write(i);
                i = aInputStream.read();
            }
            aInputStream.close();
            rtnVal = bo.toString();
        } catch (IOException e) {
        }

        return rtnVal;
    }

    /**
     * The save listener gets the same dialog and accountId so it can read the entered fields back.
     * The context menu passes selectedIndex here.
     */
    void showAddAccountDialog(int accountId) {
        final AccountEditDialog dialog = new AccountEditDialog(this,
                R.string.Add_Account, accountId);
        dialog.setAddClickListener(new AccountSaveClickListener(this, dialog,
                accountId));

        dialog.show();

    }

    /**
     * Runs the fetch on its own thread so onCreate returns without waiting for it.
     */
    private void startBackgroundLoad() {
        DeclareFetchThread fetchThread = new DeclareFetchThread(this);
        fetchThread.start();

    }

    /**
     * Opens the account at selectedIndex. Without a network connection it only shows a toast. An
     * account that is already working (bWork) goes straight to MainActivity. Otherwise it is
     * logged in with a free agent and saved first, or the agent prompt is shown when no agent is
     * free.
     */
    final void enterSelectedAccount() {
        if (!TravianInfo.getInstance().isNetworkAvailable()) {
            Toast.makeText(this, R.string.open_connected, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        Account account = travianInfo.allAccount.getAccount(selectedIndex);
        // Marks the chosen row as the current account before the null check below reads the
        // current account info.
        travianInfo.allAccount.curAccountIndex = selectedIndex;
        if (TravianInfo.getCurrentAccountInfo() == null) {
            Toast.makeText(this, R.string.AccountError, Toast.LENGTH_SHORT)
                    .show();
            return;
        }

        if (!account.accountInfo.account.bWork) {
            TravianInfo travianInfo = TravianInfo.getInstance();
            // A null result means every agent is in use, so the user is shown the agent list
            // instead of logging in.
            AccountMgr.Agent agent = travianInfo.allAccount.findFreeAgent();
            if (agent == null) {
                showAgentPrompt();
            } else {
                account.accountInfo.login(agent);
                // Persists the login state before the new screen starts.
                travianInfo.saveAccounts(); // 保存
                startActivity(new Intent(AccountManagerActivity.this,
                        MainActivity.class));
            }
        } else {
            startActivity(new Intent(AccountManagerActivity.this,
                    MainActivity.class));
        }
    }

    /**
     * Builds a dialog two thirds of the screen in each direction; for example, 1080 by 1920 pixels
     * gives 720 by 1280. Its WebView shows the Agent_Prompt text, formatted with the number of
     * agents, followed by the HTML read from the raw agents resource.
     */
    public void showAgentPrompt() {
        int screenWidth = 0;
        int screenHeight = 0;
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;

        View layoutAgent = getLayoutInflater().inflate(
                R.layout.layout_agent_prompt, null);
        String content = String.format(
                getResources().getString(R.string.Agent_Prompt),
                travianInfo.allAccount.agents.size())
                + readStreamToString(getResources().openRawResource(
                R.raw.agents));

        final WebView agentsView = ((WebView) layoutAgent
                .findViewById(R.id.webView1));

        WebSettings webSettings = agentsView.getSettings();

        webSettings.setDefaultTextEncodingName("UTF -8");

        agentsView.loadData(content, "text/html; charset=UTF-8", null);

        AlertDialog alert = new AlertDialog.Builder(this).create();
        // The window is sized and its content replaced only after show(), so these settings apply
        // to the window the dialog has already created.
        alert.show();
        alert.getWindow().setLayout(screenWidth * 2 / 3, screenHeight * 2 / 3);
        alert.setTitle("测试");

        alert.getWindow().setContentView(layoutAgent);
        alert.setCanceledOnTouchOutside(true);
    }

    @Override
    protected void loadItems(ArrayList<UpdateFlag> items) {
        // Either flag (1, 0) or flag (2, 0) redraws the list and saves the accounts.
        if (ViewUpdateManager.hasMatchingFlag(items, 1, 0)
                || ViewUpdateManager.hasMatchingFlag(items, 2, 0)) {
            accountAdapter.notifyDataSetChanged();

            travianInfo.saveAccounts(); // 保存
        }
    }

    /**
     * Item 1 logs out a working account or enters an idle one, item 2 opens the edit dialog, and
     * item 3 deletes the account and saves. The adapter is refreshed after every item, including
     * ids not listed here.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:

                Account account = travianInfo.allAccount
                        .getAccount(selectedIndex);
                if (account.accountInfo.account.bWork) {
                    // 正在工作，退出登录
                    account.accountInfo.logout(false);
                    travianInfo.saveAccounts(); // 保存
                } else {
                    enterSelectedAccount();
                }
                break;
            case 2:
                showAddAccountDialog(selectedIndex);
                break;
            case 3:
                // 删除账号
                travianInfo.allAccount.removeAccount(selectedIndex);
                travianInfo.saveAccounts(); // 保存

                break;
        }
        accountAdapter.notifyDataSetChanged();
        return super.onContextItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // 读写存储权限
        if (Build.VERSION.SDK_INT >= 23) {
            if (this.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Request code 2909 identifies this request in the permission result callback.
                this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2909);
            }
        }

        // 启动服务
        startService(new Intent(this, TravianService.class));

        // 获取应用程序控制类
        travianInfo = TravianInfo.getInstance();
        ((TravianToolApp) getApplication()).pushActivity(this);

        // The layout must be set before findViewById below can find the ad, buttons and list.
        setContentView(R.layout.activity_account_manager);
        
		
	    adView = (AdView) findViewById(R.id.adView);
        // 构建广告查询的请求。
        AdRequest adRequest = new AdRequest.Builder()
            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR) // 将模拟器设为测试设备
            .build();
        // 开始加载广告信息
        adView.loadAd(adRequest);
		
		
		
		

        // 给新增添加监听器
        Button addButton = (Button) findViewById(R.id.Button_Add);
        addButton.setOnClickListener(addButtonListener);
        Button exitButton = (Button) findViewById(R.id.Button_Exit);
        // The Exit button gets a listener built around this activity, while the options menu stops
        // the service directly.
        exitButton.setOnClickListener(new StopServiceListener(this));

        ListView accountListView = (ListView) (findViewById(R.id.ListView_Account));
        accountAdapter = new AccountListAdapter(this);
        accountListView.setAdapter(accountAdapter);

        // 注册上下文菜单
        registerForContextMenu(accountListView);
        // 创建上下文菜单
        accountListView
                .setOnCreateContextMenuListener(new AccountContextMenuListener(
                        this));

        // 添加一个监听事件
        accountListView.setOnItemClickListener(new AccountItemClickListener(
                this));

        // 监听长按
        accountListView
                .setOnItemLongClickListener(new AccountItemLongClickListener(
                        this));

        CheckBox noSleepCheckBox = (CheckBox) findViewById(R.id.CheckBox_NoSleep);
        noSleepCheckBox.setChecked(travianInfo.keepWakeup);
        noSleepCheckBox
                .setOnCheckedChangeListener(new KeepWakeupCheckListener(this));

        startBackgroundLoad();
        // Message 2 is sent 2000 ms after the fetch thread starts.
        uiHandler.sendEmptyMessageDelayed(2, 2000);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Item id 4 is matched in onOptionsItemSelected, where it stops TravianService.
        menu.add(1, 4, 0, R.string.exit);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // adView is assigned in onCreate; destroy, pause and resume pass the activity lifecycle on
        // to the ad.
        adView.destroy();
        ((TravianToolApp) getApplication()).removeActivity(this);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 4:
                stopService(new Intent(this, TravianService.class));
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
		adView.pause();
        isForeground = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        adView.resume();
        isForeground = true;
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

}
