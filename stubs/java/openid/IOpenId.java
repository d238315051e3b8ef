// Stands in for a library internal: the device open-id service interface.
package openid;

import android.os.IInterface;

public interface IOpenId extends IInterface {
}
