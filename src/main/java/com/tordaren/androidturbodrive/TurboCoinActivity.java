/*
 * Shows the coin balance read from local preferences, sets up a RecyclerView list of coin items,
 * then builds a Play Billing client and starts connecting it. Two PurchaseHelper instances are
 * created with different second arguments. One goes to the adapter and the other is registered as
 * the billing client's purchase listener. The outcome of the billing connection is delivered to
 * BillingConnectionListener.
 */
package com.tordaren.androidturbodrive;

import billing.BillingConnectionListener;

import app.ui.PurchaseHelper;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DetailAdapter;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.ArrayList;

public class TurboCoinActivity extends AppCompatActivity {

    /**
     * Four product identifiers for the coin packs.
     */
    public static final String[] COIN_SKUS = {
            "coin_100", "coin_500", "coin_1000", "coin_2500"
    };

    public TextView coinsText;
    public RecyclerView recyclerView;
    public DetailAdapter adapter;
    public SharedPreferences prefs;
    public BillingClient billingClient;
    public FirebaseFirestore firestore;
    /**
     * The list handed to the adapter when it is created in onCreate.
     */
    public final ArrayList coinItems = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.turbocoin_activity);

        coinsText = findViewById(R.id.coinsText);
        recyclerView = findViewById(R.id.recyclerView);
        prefs = getSharedPreferences("turbospace_prefs", MODE_PRIVATE);
        firestore = FirebaseFirestore.getInstance();

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DetailAdapter(coinItems, new PurchaseHelper(this, 0));
        recyclerView.setAdapter(adapter);

        // Falls back to 0 when no "coins" value has been saved yet. The balance is read once here
        // and is not refreshed anywhere in this class.
        int coins = prefs.getInt("coins", 0);
        coinsText.setText("Koin Anda: " + coins);

        // The listener set here receives purchase updates from the billing client.
        billingClient = BillingClient.newBuilder(this)
                .enablePendingPurchases()
                .setListener(new PurchaseHelper(this, 1))
                .build();

        // startConnection is asynchronous, so the setup result arrives later through the listener,
        // not here.
        billingClient.startConnection(new BillingConnectionListener(this, 20));
    }

}
