/*
 * Its constructor makes one UDP request and reply: it sends a text message carrying the given MAC
 * to a configured host and port, waits up to 5 seconds for a reply of at most 100 bytes, and
 * stores the reply as text. isConnect reports whether a reply was stored, getAPInfo parses the
 * stored reply into an APBean, and Rest clears it so isConnect turns false.
 */
package com.ellaza.zbhui.app.manger;

import android.util.Log;

import com.ellaza.zbhui.app.bean.APBean;
import com.ellaza.zbhui.app.util.TextUtil;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public class APManger {

    private            String mRecvData;
    private static final int PORT      = 8051;
    /**
     * The zbh.ap.host system property overrides the built-in default host.
     */
    private static final String IPADRESS = System.getProperty("zbh.ap.host", "10.9.8.1");

    public APManger(String Mac) {
        // try-with-resources closes the socket on every path; a timeout or send error is only
        // logged and leaves mRecvData null.
        try (DatagramSocket client = new DatagramSocket()) {
            client.setSoTimeout(5000);
            String sendMessage = "zoom,3,1," + Mac;
            byte sendBuf[] = sendMessage.getBytes();
            Log.d("tag", "Send Data is :  " + sendMessage);
            InetAddress addr = InetAddress.getByName(IPADRESS);
            DatagramPacket sendPacket = new DatagramPacket(sendBuf, sendBuf.length, addr, PORT);

            client.send(sendPacket);

            byte recvBuf[] = new byte[100];
            DatagramPacket recvPacket = new DatagramPacket(recvBuf, recvBuf.length);
            client.receive(recvPacket);

            // Only getLength() bytes are decoded with the platform charset, so unused buffer bytes
            // are dropped and a longer reply is cut at 100 bytes.
            mRecvData = new String(recvPacket.getData(), 0, recvPacket.getLength());
            Log.d("tag", "Couple Data is :  " + mRecvData);
        } catch (Exception e) {
            Log.e("tag", "Connect Socket err : " + e.toString());
        }
    }

    public APBean getAPInfo() {
        APBean bean = null;
        try {
            // Any exception from the APBean constructor is logged and null is returned.
            bean = new APBean(mRecvData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bean;
    }

    public boolean isConnect() {
        return !TextUtil.isEmpty(mRecvData);
    }

    public void Rest() {
        mRecvData = null;
    }
}
