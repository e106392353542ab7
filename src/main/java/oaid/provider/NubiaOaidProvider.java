/*
 * Device-id provider that reads the identifier from a content provider: it queries the URI and
 * takes a named column from the first row.
 */
package oaid.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import deviceid.DeviceIdProvider;

public class NubiaOaidProvider
  implements DeviceIdProvider
{
  @Override
  public String getDeviceId(Context paramContext)
  {
    String localObject = null;
    if (paramContext == null)
      return null;
    Uri localUri = Uri.parse("content://cn.nubia.provider.deviceid.dataid/oaid");
    Cursor localCursor = paramContext.getContentResolver().query(localUri, null, null, null, null);
    if (localCursor != null)
    {
      if (localCursor.moveToNext())
        localObject = localCursor.getString(localCursor.getColumnIndex("device_ids_grndid"));
      localCursor.close();
    }
    // Null when the context or cursor is null or the query returns no rows.
    return localObject;
  }
}
