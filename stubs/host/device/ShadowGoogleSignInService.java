package device;

import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.GetServiceRequest;
import com.google.android.gms.common.internal.IGmsCallbacks;
import com.google.android.gms.common.internal.IGmsServiceBroker;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * Stand-in for Google Play services' sign-in service on the device, which Robolectric's device
 * lacks (a GoogleApiClient there binds to nothing, never connects, and every call made through it
 * throws "GoogleApiClient is not connected yet"). A Robolectric shadow of GoogleApiClient.Builder,
 * used by the tests and the start command (@Config(shadows = ...)): build() is the library's own,
 * and first makes the service the client binds to (action ...signin.service.START of package
 * com.google.android.gms) answer as Play services does. The library's client then connects as on a
 * phone (bind, service broker, sign-in service) and its calls are answered:
 * <ul>
 * <li>silentSignIn: the account saved on the device by the last sign-in (the library's Storage),
 * else SIGN_IN_REQUIRED;</li>
 * <li>signOut and revokeAccess: done (the library has already forgotten the saved account).</li>
 * </ul>
 * Other APIs (LocationServices.API, ...) bind other services and stay unconnected.
 */
@Implements(GoogleApiClient.Builder.class)
public class ShadowGoogleSignInService {

    private static final String START = "com.google.android.gms.auth.api.signin.service.START";
    private static final String SERVICE = "com.google.android.gms.auth.api.signin.internal.ISignInService";
    private static final String CALLBACKS = "com.google.android.gms.auth.api.signin.internal.ISignInCallbacks";
    private static final String BROKER = "com.google.android.gms.common.internal.IGmsServiceBroker";
    /** ISignInService's calls; the callbacks answer under the same codes. */
    private static final int SILENT_SIGN_IN = 101;
    private static final int REVOKE_ACCESS = 103;

    @RealObject
    private GoogleApiClient.Builder builder;

    @Implementation
    protected GoogleApiClient build() {
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(START).setPackage("com.google.android.gms"),
                new ComponentName("com.google.android.gms", "com.google.android.gms.auth.api.signin.service.SignInService"),
                new Broker());
        return reflector(BuilderReflector.class, builder).build();
    }

    /** The service broker Play services hands a bound client: it gives the sign-in service. */
    private static final class Broker extends Binder implements IGmsServiceBroker {
        Broker() {
            attachInterface(this, BROKER);
        }

        @Override
        public void getService(IGmsCallbacks callbacks, GetServiceRequest request) throws RemoteException {
            callbacks.onPostInitComplete(CommonStatusCodes.SUCCESS, new SignInService(), null);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    /** ISignInService, read from the parcels the library's proxy writes. */
    private static final class SignInService extends Binder implements IInterface {
        SignInService() {
            attachInterface(this, SERVICE);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code < SILENT_SIGN_IN || code > REVOKE_ACCESS) {
                return super.onTransact(code, data, reply, flags);
            }
            data.enforceInterface(SERVICE);
            IBinder callbacks = data.readStrongBinder();
            Parcel answer = Parcel.obtain();
            Parcel answerReply = Parcel.obtain();
            try {
                answer.writeInterfaceToken(CALLBACKS);
                if (code == SILENT_SIGN_IN) {
                    GoogleSignInAccount saved = Storage.getInstance(RuntimeEnvironment.getApplication()).getSavedDefaultGoogleSignInAccount();
                    write(answer, saved);
                    write(answer, saved != null ? Status.RESULT_SUCCESS : new Status(CommonStatusCodes.SIGN_IN_REQUIRED));
                } else {
                    write(answer, Status.RESULT_SUCCESS);
                }
                callbacks.transact(code, answer, answerReply, 0);
                answerReply.readException();
            } finally {
                answer.recycle();
                answerReply.recycle();
            }
            reply.writeNoException();
            return true;
        }

        private static void write(Parcel parcel, Parcelable value) {
            parcel.writeInt(value == null ? 0 : 1);
            if (value != null) {
                value.writeToParcel(parcel, 0);
            }
        }
    }

    @ForType(GoogleApiClient.Builder.class)
    interface BuilderReflector {
        @Direct
        GoogleApiClient build();
    }
}
