/*
 * Wraps a Paho MqttAndroidClient so the program can receive and publish MQTT messages on one
 * per-instance topic. The constructor only stores the context and listener. init() builds the
 * client and options, then connects. A successful connect subscribes to a shared update topic and
 * the instance topic. Each arriving message is decoded to text and handed to the CallBackListener.
 * A lost connection or failed connect calls doClientConnection again, and while there is no
 * network that retry repeats every 3 seconds. setTopic must run before init() if the last will
 * should use the new topic.
 */
package com.sky.kotlin.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;

import java.util.Random;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class ConnectionUtils {

    /**
     * Broker URI read only when init() builds the client, so changing it later does not affect an
     * existing client.
     */
    public static String HOST = "tcp://203.0.113.1:61613";

    /** Broker account, set by the program before init(); none is built in. */
    public static String USERNAME = null;

    public static String PASSWORD = null;

    /**
     * Subscribed to next to the instance topic on every successful connect, so every instance
     * receives messages sent here.
     */
    public static String appVersionUpdateTopic = "telTerminalVersionUpdateTopic";

    /**
     * Seconds, copied into the connect options by init(); later changes apply only to the next
     * init().
     */
    public static int connectionTimeout = 60;

    /**
     * Defaults to the creation time in milliseconds as text, unique per instance unless setTopic
     * replaces it; publish, the last will, subscribe and unsubscribe all use it.
     */
    private String topic = System.currentTimeMillis() + "";

    private Context context;

    private MqttAndroidClient mqttAndroidClient;

    private MqttConnectOptions mMqttConnectOptions;

    private CallBackListener listener;

    /**
     * The will reads the topic at init(), while publish and subscribeMqtt read it at call time.
     */
    public void setTopic(String topic){
        this.topic = topic;
    }

    /**
     * Sends at QoS 2 and not retained, and needs init() to have created the client first; an
     * MqttException is only printed, so the caller gets no signal of failure.
     */
    public void publish(String msg) {
        try {
            // QoS 0行但策略，也是阅后即焚策略
            // QoS 2保证不丢消息
            mqttAndroidClient.publish(topic, msg.getBytes(), 2, false);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens no connection; init() does that.
     */
    public ConnectionUtils(Context context, CallBackListener listener) {
        this.context = context;
        this.listener = listener;
    }


    /**
     * isReady keeps the direct connect from running after an exception, because the exception has
     * already been passed to the failure listener, which itself calls doClientConnection.
     */
    public void init() {
        boolean isReady = false;
        try {
            MCommonSystemUtils.INSTANCE.printlnStr("===================参数配置=====================");
            // The millisecond time has a random 0 to 999 appended without padding, so time 1000
            // with random 7 gives "10007".
            String clientId = System.currentTimeMillis() + "" + new Random().nextInt(1000);
            mqttAndroidClient = new MqttAndroidClient(context, HOST, clientId);
            mqttAndroidClient.setCallback(mqttCallback);
            mMqttConnectOptions = new MqttConnectOptions();
            // 如果设置为true 断开后就会立马销毁消息列表
            mMqttConnectOptions.setCleanSession(true);
            // 设置连接超时
            mMqttConnectOptions.setConnectionTimeout(connectionTimeout);
            // 设置心跳包间隔
            mMqttConnectOptions.setKeepAliveInterval(20);
            // 用户名
            mMqttConnectOptions.setUserName(USERNAME);
            /// 密码
            if (PASSWORD != null) {
                // The password is set only when one is present, while the user name is passed as
                // it stands, even if null.
                mMqttConnectOptions.setPassword(PASSWORD.toCharArray());
            }
            // 当前设备需要断开连接
            String offName = "{\"terminal_uid\":\"" + clientId + "\"}";
            // The broker publishes this JSON holding the client id on the topic at QoS 2 if the
            // client drops without a clean disconnect.
            mMqttConnectOptions.setWill(topic, offName.getBytes(), 2, false);
            MCommonSystemUtils.INSTANCE.printlnStr("===================参数配置成功=====================");
            isReady = true;
        } catch (Exception e) {
            // A null token is passed because no connect action was started.
            iMqttActionListener.onFailure(null, e);
        }
        if (isReady) {
            doClientConnection();
        }
    }

    /**
     * Handles the result of the asynchronous connect; success subscribes, and failure tries to
     * connect again at once, with the 3 second delay only coming from isConnectNetwork when
     * offline.
     */
    private IMqttActionListener iMqttActionListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            MCommonSystemUtils.INSTANCE.printlnStr("=============连接成功===================");
            subscribeMqtt();
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
            exception.printStackTrace();
            MCommonSystemUtils.INSTANCE.printlnStr("=============连接失败===================" + (exception == null ? "" : exception.getMessage()));
            doClientConnection();
        }
    };

    /**
     * Connects only when the client is not already connected and a network is available. The
     * offline check also schedules a later retry, and the connect result arrives in
     * iMqttActionListener.
     */
    private void doClientConnection() {
        if (!mqttAndroidClient.isConnected() && isConnectNetwork()) {
            MCommonSystemUtils.INSTANCE.printlnStr("==============连接MQTT服务器=================");
            try {
                mqttAndroidClient.connect(mMqttConnectOptions, null, iMqttActionListener);
            } catch (MqttException e) {
                e.printStackTrace();
                MCommonSystemUtils.INSTANCE.printlnStr("==============连接MQTT服务器异常=================" + e.getMessage());
            }
        }
    }

    /**
     * Installed on the client in init() before connecting, so a lost connection always leads back
     * to doClientConnection.
     */
    private MqttCallback mqttCallback = new MqttCallback() {
        @Override
        public void connectionLost(Throwable cause) {
            try {
                MCommonSystemUtils.INSTANCE.printlnStr("=============连接断开===================" + (cause == null ? "" : cause.getMessage()));
            } catch (Exception e) {
                e.printStackTrace();
            }
            doClientConnection();
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            try {
                // The payload is decoded with the platform default charset, and any exception from
                // the listener is caught and printed here rather than reaching the client.
                String msg = new String(message.getPayload());
                MCommonSystemUtils.INSTANCE.printlnStr("=============收到消息===================" + msg);
                if(listener != null){
                    listener.onMsgResult(topic, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Publish completion is not tracked.
        @Override
        public void deliveryComplete(IMqttDeliveryToken token) {

        }
    };

    /**
     * Receives the topic and text of every message on either subscribed topic.
     */
    public interface CallBackListener {
        void onMsgResult(String topic, String msg);
    }

    /**
     * Runs after every successful connect, which is needed because clean session drops
     * subscriptions when the connection ends.
     */
    public void subscribeMqtt() {
        try {

            // This local array hides the topic field, so the field is read through this.topic.
            String[] topic = {appVersionUpdateTopic, this.topic};
            int[] qos = {2, 2};
            // QoS 0行但策略，也是阅后即焚策略
            // QoS 2保证不丢消息
            mqttAndroidClient.subscribe(topic, qos);
            MCommonSystemUtils.INSTANCE.printlnStr("=================订阅主题成功============================" + this.topic);
        } catch (MqttException e) {
            e.printStackTrace();
            MCommonSystemUtils.INSTANCE.printlnStr("=============订阅主题失败===================" + e.getMessage());
        }
    }

    /**
     * Removes only the instance topic; the update topic stays subscribed until disconnect.
     */
    public void cancelSubscribe() {
        try {
            mqttAndroidClient.unsubscribe(topic);
            MCommonSystemUtils.INSTANCE.printlnStr("==============取消订阅成功=================" + topic);
        } catch (MqttException e) {
            e.printStackTrace();
            MCommonSystemUtils.INSTANCE.printlnStr("==============取消订阅失败=================" + e.getMessage());
        }
    }

    /**
     * Unsubscribes first, while the client is still connected; cancelSubscribe() runs before the
     * null check on the client. The client's service binding and receiver are released too.
     */
    public void disconnectMqtt() {
        try {
            cancelSubscribe();
            if (mqttAndroidClient != null) {
                mqttAndroidClient.disconnect();
                mqttAndroidClient.unregisterResources();
            }
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Returns false on any exception. When false, it posts doClientConnection 3000 ms later, so an
     * offline client keeps checking until a network appears. new Handler() needs a Looper on the
     * calling thread.
     */
    private boolean isConnectNetwork() {
        boolean result = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isAvailable()) {
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!result) {
            // 无网络时3秒后重试连接
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doClientConnection();
                }
            }, 3000);
        }
        return result;
    }

}
