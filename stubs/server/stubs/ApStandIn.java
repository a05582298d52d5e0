// Stand-in for the venue's Wi-Fi access point (APManger's UDP peer, -Dzbh.ap.host, port 8051):
// it answers "zoom,3,1,<mac>" with the nine-field record APBean reads, built from the request's
// mac and the venue it serves.
package stubs;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;

/**
 * Reply: mark,type,version,userip,acip,acnamelen,usermac,acmac,acname. usermac is the mac the
 * request names; userip is handed out per mac; acmac is the venue's AC MAC (a shop's sellerCode in
 * the seed). A silent AP (no reply) is {@link #setSilent(boolean)}; a request in another form gets
 * no reply either.
 */
public class ApStandIn {

    public static final int PORT = 8051;
    public static final String DEFAULT_ACMAC = "02:08:D2:00:00:01";

    private static ApStandIn instance;

    private final DatagramSocket socket;
    private volatile String acmac = DEFAULT_ACMAC;
    private volatile String acip = "10.9.8.1";
    private volatile String acname = "zbh-ac-01";
    private volatile boolean silent;
    private volatile int requests;

    /** Starts the responder once per JVM on -Dzbh.ap.host (default 127.0.0.1):8051 and returns it. */
    public static synchronized ApStandIn startOnce() {
        if (instance == null) {
            try {
                instance = new ApStandIn();
            } catch (Exception e) {
                throw new IllegalStateException("AP stand-in could not start: " + e, e);
            }
        }
        return instance;
    }

    private ApStandIn() throws Exception {
        socket = new DatagramSocket(PORT, InetAddress.getByName(System.getProperty("zbh.ap.host", "127.0.0.1")));
        Thread t = new Thread(this::serve, "ap-stand-in");
        t.setDaemon(true);
        t.start();
    }

    /** Back to serving shop 1's venue, answering, no requests counted. */
    public synchronized ApStandIn reset() {
        acmac = DEFAULT_ACMAC;
        acip = "10.9.8.1";
        acname = "zbh-ac-01";
        silent = false;
        requests = 0;
        return this;
    }

    /** The venue this AP belongs to: its AC MAC (a shop's sellerCode). */
    public ApStandIn setAcmac(String acmac) {
        this.acmac = acmac;
        return this;
    }

    public ApStandIn setSilent(boolean silent) {
        this.silent = silent;
        return this;
    }

    /** Requests received so far (answered or not). */
    public int requests() {
        return requests;
    }

    private void serve() {
        byte[] buf = new byte[512];
        while (!socket.isClosed()) {
            try {
                DatagramPacket p = new DatagramPacket(buf, buf.length);
                socket.receive(p);
                requests++;
                String reply = answer(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8));
                System.out.println("[ap stand-in] " + new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8)
                        + " -> " + reply);
                if (reply == null) continue;
                byte[] out = reply.getBytes(StandardCharsets.UTF_8);
                socket.send(new DatagramPacket(out, out.length, p.getAddress(), p.getPort()));
            } catch (SocketException e) {
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /** The record for one request, or null when the AP stays silent. */
    String answer(String request) {
        String[] f = request.trim().split(",", 4);
        if (silent || f.length != 4 || !f[0].equals("zoom") || !f[1].equals("3") || !f[2].equals("1") || f[3].isEmpty()) {
            return null;
        }
        String mac = f[3];
        // the user's IP: one per mac, in 10.9.8.2..254
        String userip = "10.9.8." + (2 + Math.floorMod(mac.toUpperCase().hashCode(), 253));
        return String.join(",", "zoom", "4", "1", userip, acip, String.valueOf(acname.length()), mac, acmac, acname);
    }
}
