/*
 * Dispatches billing intents sent to a started service by their action string: the shared
 * BillingHandler confirms notifications, requests purchase details, or records a response code
 * against a request id. Purchase-state broadcasts are parsed into purchase records, each saved
 * through SessionManager, and the notification ids they carry are confirmed in one call. The
 * handler is built on the first start, reused by later starts and released on destroy; every
 * start, whatever its action, ends with finish on its start id.
 */
package dk.lantevik.aircontrolfull.inapppurchase;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import app.game.BillingHandler;
import app.game.CrashReporter;
import app.game.GameInfo;
import dk.lantevik.aircontrolfull.inapppurchase.Consts.PurchaseState;
import app.game.Preferences;
import app.game.PurchaseParser;
import dk.lantevik.aircontrolfull.inapppurchase.Consts.ResponseCode;
import app.game.SessionManager;

import dk.lantevik.aircontrolfull.R;

import java.util.ArrayList;

public class InternalBillingResponseHandlingService extends Service {
    private BillingHandler billingProcessor;

    @Override
    public void onCreate() {
        super.onCreate();

        Preferences.init(getApplicationContext());

        // Crash reporting is switched on only when the versionCode resource holds a positive
        // value.
        if (getResources().getInteger(R.integer.versionCode) > 0) {
            CrashReporter.init(getApplicationContext());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind, so the service works only through started
        // intents.
        return null;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        if (billingProcessor == null) {
            billingProcessor = new BillingHandler(this);
        }
        handleCommand2(intent, startId);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Because this override does not call super, the default forwarding to onStart does not
        // happen, so each start is dispatched once.
        if (billingProcessor == null) {
            billingProcessor = new BillingHandler(this);
        }
        handleCommand2(intent, startId);
        // START_STICKY asks the platform to restart the service if it is killed after returning.
        return Service.START_STICKY;
    }

    private void handleCommand2(Intent intent, int startId) {
        String action = intent.getAction();
        Log.i("InternalResponseHandlingService", "handleCommand() action: " + action + ", startid: " + startId);
        if ("CONFIRM_NOTIFICATION".equals(action)) {
            String[] notifyIds = intent.getStringArrayExtra("notification_id");
            billingProcessor.confirmNotification(startId, notifyIds);
        } else if ("GET_PURCHASE_INFORMATION".equals(action)) {
            String notifyId = intent.getStringExtra("notification_id");
            billingProcessor.getPurchaseInformation(startId, new String[]{ notifyId });
        } else if ("com.android.vending.billing.PURCHASE_STATE_CHANGED".equals(action)) {
            String signedData = intent.getStringExtra("inapp_signed_data");
            String signature = intent.getStringExtra("inapp_signature");
            handlePurchaseStateChanged(startId, signedData, signature);
        } else if ("com.android.vending.billing.RESPONSE_CODE".equals(action)) {
            long requestId = intent.getLongExtra("request_id", -1);
            // A missing response code is read as the RESULT_ERROR ordinal, so an incomplete intent
            // counts as an error; a missing request id becomes -1.
            int responseCodeIndex = intent.getIntExtra("response_code",
                    ResponseCode.RESULT_ERROR.ordinal());
            ResponseCode responseCode = ResponseCode.fromCode(responseCodeIndex);
            BillingHandler.setResponseCode(requestId, responseCode);
        }
        // Runs for every action, including unrecognised ones, so the handler is told this start id
        // is done.
        billingProcessor.finish(startId);
        Log.i("InternalResponseHandlingService", "handleCommand() end - stopSelf");
    }

    private void handlePurchaseStateChanged(final int startId, String signedData, String signature) {
        ArrayList<GameInfo> purchases = PurchaseParser.parse(signedData, signature);
        // A null parse result skips both saving and confirmation.
        if (purchases != null) {
            ArrayList<String> notifications = new ArrayList<String>();
            for (GameInfo pInfo: purchases) {
                // Purchases without a label are still saved below but add no notification id to
                // confirm.
                if(pInfo.label != null) {
                    notifications.add(pInfo.label);
                }

                PurchaseState kind = pInfo.kind;
                String purchaseToken = pInfo.description;
                String signedJson = pInfo.iconPath;

                SessionManager.save(this, kind, purchaseToken, pInfo.timestamp, pInfo.url);
            }
            // Confirm the notifications of all parsed purchases
            if(!notifications.isEmpty()) {
                String[] notifyIds = notifications.toArray(new String[notifications.size()]);
                billingProcessor.confirmNotification(startId, notifyIds);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.w("InternalResponseHandlingService", "Billing service onDestroy");
        // Dropping the reference after release lets a later start build a fresh handler.
        billingProcessor.release();
        billingProcessor = null;
    }
}
