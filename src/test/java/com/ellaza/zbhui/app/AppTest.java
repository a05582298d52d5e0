package com.ellaza.zbhui.app;

import com.ellaza.zbhui.app.constants.AppConfig;
import com.ellaza.zbhui.app.constants.ShopInfo;
import com.ellaza.zbhui.app.database.DBManager;
import com.ellaza.zbhui.app.manger.APConnectNetManger;
import com.ellaza.zbhui.app.manger.WIFIManger;
import com.ellaza.zbhui.app.net.AsyncHttpClientUtil;
import com.ellaza.zbhui.app.receiver.WIFIChangeReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;
import java.util.List;

import stubs.ApStandIn;
import stubs.ApiServer;

/**
 * The tests' base: one sandbox for all (a class with other settings loads ApiServer again and
 * can't bind its port), the stand-ins, and none of the statics a previous test's app left.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h1000dp")
public abstract class AppTest {

    /** Before the first test's MyApp asks the server for the gateway (baseData_apServer), once, in onCreate. */
    @BeforeClass
    public static void standIns() {
        ApiServer.startOnce();
        ApStandIn.startOnce();
    }

    @Before
    public void reset() throws Exception {
        ApiServer.startOnce().reset();
        ApStandIn.startOnce().reset();
        forget();
    }

    /** Again after the test: the next test's MyApp is created before @Before. */
    @After
    public void forget() throws Exception {
        // Each test has a new Application (and WifiManager) while the app's statics live on.
        ShopInfo.sellerCode = null;
        ShopInfo.isConnect = false;
        ShopInfo.isClick = true;
        AppConfig.SHOP_SID = "SHOP_SID";
        MyApp.Latitude = MyApp.Longitude = 0;
        drop(WIFIManger.class, "instance");
        drop(APConnectNetManger.class, "instance");
        drop(WIFIChangeReceiver.class, "mReceiver");
        // it reads the stored login (KEY_LOGINNAME, for the gateway calls) through the context it was first made with
        drop(AsyncHttpClientUtil.class, "instance");
        drop(AsyncHttpClientUtil.class, "client");
        // the notices' database of the first test's app, which would carry its unread notices on
        drop(DBManager.class, "instance");
        Field f = WIFIChangeReceiver.class.getDeclaredField("mListeners");
        f.setAccessible(true);
        ((List<?>) f.get(null)).clear();
    }

    private static void drop(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }
}
