/*
 * Process-wide singleton for the current server list. Fetchers replace the whole Vector through
 * setList, while lookups walk an ArrayList copy from getServers instead of the live Vector.
 * Servers are matched by subtitle (findServer, getServerDetail) or by token (findByToken). For the
 * default name, getServerToken picks by measured or listed kind.
 */
package net.brimeza;

import java.util.ArrayList;
import java.util.Vector;

import com.freevpn.flash.contect.R;

/**
 * Holds the server list of the last accepted fetch. Worker threads read and replace it: the list is
 * a Vector swapped whole, and lookups walk a copy.
 */
public class ServerListManager {

    private static final ServerListManager instance = new ServerListManager();

    /**
     * Marked volatile so a list set on one thread is seen by the next read on another.
     */
    private volatile Vector<ItemSummary> list = new Vector<ItemSummary>();

    private ServerListManager() {
    }

    public static ServerListManager getInstance() {
        return instance;
    }

    /**
     * Returns the live Vector, not a copy, so changes made through it show up in every later
     * getServers call.
     */
    public Vector<ItemSummary> getList() {
        return list;
    }

    /**
     * Null empties the list.
     */
    public void setList(Vector<ItemSummary> servers) {
        list = (servers == null) ? new Vector<ItemSummary>() : servers;
    }

    public ArrayList<ItemSummary> getServers() {
        return new ArrayList<ItemSummary>(list);
    }

    /**
     * True when every listed server is on the auto path.
     */
    public boolean isAutoOnly() {
        // An empty list counts as auto-only, because the loop body never runs.
        for (ItemSummary server : getServers()) {
            if (!Constants.AUTO_SERVER_PATH.equals(server.getPath())) {
                return false;
            }
        }
        return true;
    }

    public ItemSummary findServer(String name) {
        for (ItemSummary server : getServers()) {
            // Servers with a null subtitle are passed over and the first match wins; a null name
            // never matches.
            if (server.getSubtitle() != null && server.getSubtitle().equals(name)) {
                return server;
            }
        }
        return null;
    }

    public String getServerDetail(String name) {
        ItemSummary server = findServer(name);
        // An unknown name gives the empty string, not null.
        return (server == null) ? "" : server.getDetail();
    }

    /**
     * For the default server's name, the token of the fastest measured server of the kind the user
     * may use (VIP when isConnected()), or the first listed one of that kind while none is measured.
     * Otherwise the named server's token. "" when there is none.
     */
    public String getServerToken(String name) {
        ItemSummary server;
        if (AppContext.getContext().getString(R.string.dj).equals(name)) {
            boolean vip = AppSettings.getInstance().isConnected();
            server = vip ? ConnectionState.connectedItem : ConnectionState.defaultItem;
            if (server == null) {
                for (ItemSummary item : getServers()) {
                    // Comparing with vip picks the first item on the marker path for VIP users and
                    // otherwise the first item that is not on it.
                    if (Constants.connectedMarker.equals(item.getPath()) == vip) {
                        server = item;
                        break;
                    }
                }
            }
        } else {
            server = findServer(name);
        }
        return (server == null) ? "" : server.getToken();
    }

    public ItemSummary findByToken(String token) {
        for (ItemSummary server : getServers()) {
            if (server.getToken() != null && server.getToken().equals(token)) {
                return server;
            }
        }
        return null;
    }
}
