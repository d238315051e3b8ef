/*
 * Fetches an OUID identifier from a bound OpenID system service. It sends the caller's package
 * name and the SHA-1 hex of its first signing certificate over a raw Binder transaction. The
 * package name and the hash are computed lazily on the first call and cached in fields.
 * OpenIdServiceConnection fills the service field on connect, clears it on disconnect and notifies
 * the lock. getOpenId casts the service to OpenIdProxy and uses its binder, so a service must
 * already be connected.
 */
package openid.client;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

import openid.IOpenId;
import openid.OpenIdProxy;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class OpenIdClient {
    public final OpenIdServiceConnection connection;
    public final Object lock;
    public String packageName;
    public String signatureHash;
    public IOpenId service;

    public OpenIdClient() {
        this.service = null;
        this.packageName = null;
        this.signatureHash = null;
        this.lock = new Object();
        OpenIdServiceConnection openIdServiceConnection = new OpenIdServiceConnection(this);
        this.connection = openIdServiceConnection;
    }

    public final String getOpenId(Context context) throws RemoteException {
        Signature[] signatures;
        if (TextUtils.isEmpty(this.packageName)) {
            this.packageName = context.getPackageName();
        }
        if (TextUtils.isEmpty(this.signatureHash)) {
            String packageName = this.packageName;
            try {
                // Flag 64 is PackageManager.GET_SIGNATURES, which is what makes the signatures
                // array get filled.
                signatures = context.getPackageManager().getPackageInfo(packageName, 64).signatures;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                signatures = null;
            }
            byte[] signatureBytes;
            if (signatures == null || signatures.length <= 0) {
                signatureBytes = null;
            } else {
                signatureBytes = signatures[0].toByteArray();
            }
            String str = null;
            if (signatureBytes != null) {
                try {
                    MessageDigest instance = MessageDigest.getInstance("SHA1");
                    if (instance != null) {
                        byte[] digest = instance.digest(signatureBytes);
                        StringBuilder sb2 = new StringBuilder();
                        for (byte b : digest) {
                            // OR-ing with 256 forces a three-digit hex string and substring(1, 3)
                            // keeps its last two digits, so byte 0x0A becomes "10a" and then "0a".
                            sb2.append(Integer.toHexString(b & 255 | 256).substring(1, 3));
                        }
                        str = sb2.toString();
                    }
                } catch (NoSuchAlgorithmException e2) {
                    e2.printStackTrace();
                }
            }
            // When there is no signature or no SHA1 digest, the hash stays null and isEmpty makes
            // the next call compute it again.
            this.signatureHash = str;
        }
        IOpenId iOpenId = this.service;
        String str2 = this.packageName;
        String str3 = this.signatureHash;
        OpenIdProxy openIdProxy = (OpenIdProxy) iOpenId;
        openIdProxy.getClass();
        Parcel obtain = Parcel.obtain();
        Parcel obtain2 = Parcel.obtain();
        try {
            obtain.writeInterfaceToken("com.heytap.openid.IOpenID");
            obtain.writeString(str2);
            obtain.writeString(str3);
            obtain.writeString("OUID");
            // Code 1 with flags 0 is a synchronous call, and readException rethrows any remote
            // failure before the reply string is read.
            openIdProxy.binder.transact(1, obtain, obtain2, 0);
            obtain2.readException();
            String readString = obtain2.readString();
            obtain2.recycle();
            obtain.recycle();
            // A null or empty reply is returned as an empty string.
            return !TextUtils.isEmpty(readString) ? readString : "";
        } catch (Throwable th) {
            obtain2.recycle();
            obtain.recycle();
            throw th;
        }
    }
}
