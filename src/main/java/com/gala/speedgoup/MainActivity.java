/*
 * Shows the tunnel state on screen and, when the connect button is pressed, gets VPN consent if
 * the system still needs it, then starts NetunService with the tunnel options. The state text is
 * refreshed by a listener placed in TunnelHooks, which reads the message's "state" field. The
 * activity is also a ResultCaller: register gives each handler and contract pair a request code
 * equal to its list position, and onActivityResult routes a result back by that code.
 */
package com.gala.speedgoup;

import android.app.Activity;
import android.content.Intent;
import android.net.VpnService;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

import org.pridatra.comm.kits.APActivityResult;
import org.pridatra.comm.kits.APIntentKit;

import unnamed.ResultCaller;
import unnamed.ResultContract;
import unnamed.ResultHandler;
import unnamed.ResultLauncher;
import unnamed.TunnelHooks;
import unnamed.TunnelOptions;
import unnamed.TunnelStateListener;

/**
 * The start: shows the tunnel state and connects the VPN.
 */
public class MainActivity extends Activity implements ResultCaller {
    /**
     * handlers and contracts are parallel lists: index i of each belongs to request code i, so
     * they must always grow together.
     */
    private final ArrayList<ResultHandler> handlers = new ArrayList<>();
    private final ArrayList<ResultContract> contracts = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        APIntentKit.setAppContext(getApplicationContext());
        final TextView state = findViewById(R.id.state);
        TunnelHooks.stateListener.set(new TunnelStateListener(message -> state.setText(message.content.optString("state"))));
        findViewById(R.id.connect).setOnClickListener(v -> connect());
    }

    private void connect() {
        // prepare returns null when consent was already given, so the tunnel starts at once;
        // otherwise the returned consent Intent must be shown first.
        Intent consent = VpnService.prepare(this);
        if (consent == null) {
            startTunnel();
            return;
        }
        APActivityResult.openActivityForResult(this, consent, result -> {
            // A refused consent yields a code other than RESULT_OK, and nothing starts.
            if (result.resultCode == RESULT_OK) startTunnel();
        });
    }

    private void startTunnel() {
        TunnelOptions options = new TunnelOptions();
        options.agentPort = getResources().getInteger(R.integer.agent_port);
        startService(new Intent(this, NetunService.class).setAction("ACTION_START_SERVICE")
                .putExtra("KEY_TUNNEL_OPTIONS", options));
    }

    @Override
    public ResultLauncher register(ResultHandler handler, ResultContract contract) {
        // Read before the add, so the first registration gets code 0 and the second gets 1,
        // matching their list indices.
        final int requestCode = handlers.size();
        handlers.add(handler);
        contracts.add(contract);
        return (input, options) -> startActivityForResult(contract.createIntent(input), requestCode, options);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Codes at or past the list size were not issued by register and are ignored.
        if (requestCode < handlers.size()) {
            handlers.get(requestCode).onResult(contracts.get(requestCode).parseResult(resultCode, data));
        }
    }
}
