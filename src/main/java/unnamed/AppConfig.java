/*
 * Supplies the app's startup configuration and lifecycle hooks to a base delegate. On creation it
 * initializes an SDK and disables the widget service. buildConfig assembles a configuration object
 * from build settings, the install channel and the stored user id. onAppReady registers a handler
 * on the shared event bus that turns login and logout events into message events on that same bus.
 */
package unnamed;

import android.app.Application;
import android.text.TextUtils;

import com.renrilin.stepward.business.net.bean.account.LoginResultBean;
import com.renrilin.stepward.module.main.MainActivity;
import com.renrilin.stepward.module.notify.WidgetService;
import com.qq.e.R;

import java.util.Collections;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AppConfig extends BaseAppDelegate {

    public AppConfig() {}

    @Override
    public void onAppCreate(Application application) {
        SdkInitializer.Companion.init(application);
        // Runs right after SDK initialization in the create hook, so the widget is switched off
        // from app start.
        WidgetService.setWidgetEnabled(false);
    }

    @Override
    public ConfigBuilder buildConfig(Application application) {
        // Net mode is 1 when the release server is not selected and 0 when it is. Review mode is 1
        // only when the channel equals one decoded value. The channel is looked up again at each
        // use rather than cached.
        ConfigBuilder.Builder builder = ConfigBuilder.builder()
            .setDebug(AppSettings.isDebug())
            .setMainActivityClass(MainActivity.class)
            .setNotifyClass(NotifyReceiver.class)
            .setNetMode(!AppSettings.isReleaseServer() ? 1 : 0)
            .setChannel(ChannelHelper.getChannel(application))
            .setProductId(StringDecoder.decode(""))
            .setVersionCode(207)
            .setIconRes(IconResolver.getIconRes())
            .setAppName(application.getResources().getString(R.string.app_name))
            .setLogEnabled(AppSettings.isDebug())
            .setAppKey(StringDecoder.decode(""))
            .setAppSecret("")
            .setPlatformId(StringDecoder.decode(""))
            .setPlatformKey("")
            .setUserId(SettingsHolder.getInstance().getUserId())
            .setStartAction(() -> Launcher.launch(StringDecoder.decode(""), application))
            .setResumeAction(() -> ActionLauncher.launch(application))
            .setPushKey(StringDecoder.decode(""))
            .setPushSecret("")
            .setShareAppId("")
            .setShareSecret("")
            .setQqAppId("")
            .setPrivacyAgreed(true)
            .setAdAppId(StringDecoder.decode(""))
            .setAdAppKey("")
            .setAdAppSecret("")
            .setMainActivityClass(MainActivity.class)
            .setShowNotification(true)
            .setExtraIds(Collections.singletonList(StringDecoder.decode("")))
            .setAutoInit(true)
            .setReviewMode(ChannelHelper.getChannel(application).equals(StringDecoder.decode("")) ? 1 : 0);
        // setWxAppId and setWxAppSecret are applied only when the channel matches either of two
        // decoded values and at least one of two decoded strings is non-empty; otherwise the
        // builder leaves them unset.
        if (ChannelHelper.getChannel(application).equals(StringDecoder.decode("")) ||
            ChannelHelper.getChannel(application).equals(StringDecoder.decode("")) ) {
            if (!TextUtils.isEmpty(StringDecoder.decode("")) || !TextUtils.isEmpty(
                StringDecoder.decode(""))) {
                builder.setWxAppId(StringDecoder.decode(""))
                    .setWxAppSecret(StringDecoder.decode(""));
            }
        }
        return builder.build();

    }

    @Override
    public void onAppAttach(Application application) {
        // Adds nothing beyond the base attach behaviour.
        super.onAppAttach(application);
    }

    @Override
    public void onAppReady(Application application, boolean isMainProcess) {
        super.onAppReady(application, isMainProcess);
        // Registers after the base ready logic; a fresh handler instance is registered on each
        // call.
        EventBusHolder.getInstance().register(new LoginEventHandler());

    }

    /**
     * Static, so it keeps no reference to the enclosing AppConfig.
     */
    public static final class LoginEventHandler {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void handleLogInOut(LoginEvent loginEvent) {
            if (loginEvent == null) {
                return;
            }
            // Operation 3 is treated as a login carrying result data and operation 4 as a logout;
            // every other operation is ignored.
            switch (loginEvent.getOperation()) {
                case 3: {
                    Object data = loginEvent.getData();
                    // The instanceof test also rejects null, so a login event without a
                    // LoginResultBean posts nothing.
                    if (data instanceof LoginResultBean) {
                        LoginResultBean resultBean = (LoginResultBean) data;
                        if (resultBean != null) {
                            EventBusHolder.getInstance()
                                .post(new MessageEvent(1,
                                    resultBean.getToken()));
                        }
                    }
                    break;
                }
                case 4: {
                    // Posts the same message type 1 with an empty token, so subscribers see the
                    // token cleared.
                    EventBusHolder.getInstance()
                        .post(new MessageEvent(1, ""));
                    break;
                }
                default:
                    break;
            }
        }
    }

}
