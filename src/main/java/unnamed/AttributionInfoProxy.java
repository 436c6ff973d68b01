/*
 * Client side of a Binder interface named by the descriptor string. Each getter sends the request
 * from obtainRequest with its own transaction code, reads one value from the reply and then
 * recycles the reply parcel.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

public final class AttributionInfoProxy extends RemoteProxyBase implements AttributionInfo {

	public AttributionInfoProxy(IBinder remoteBinder) {
		super(remoteBinder, "com.google.android.gms.ads.internal.formats.client.IAttributionInfo");
	}

	@Override
    public final List getAttributions() {
		// Code 3 returns a list, which ParcelCodec.readList decodes.
		Parcel responseParcel = transact(3, obtainRequest());
		ArrayList responseValue = ParcelCodec.readList(responseParcel);
		responseParcel.recycle();
		return responseValue;
	}

	@Override
    public final String getAttributionString() {
		Parcel responseParcel = transact(2, obtainRequest());
		String responseValue = responseParcel.readString();
		responseParcel.recycle();
		return responseValue;
	}
}
