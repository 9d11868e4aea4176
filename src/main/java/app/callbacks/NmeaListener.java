/*
 * Keeps the latest GGA sentence from the platform NMEA stream on an NmeaClient, together with the
 * current time, and ignores every other sentence.
 */
package app.callbacks;

import android.location.OnNmeaMessageListener;

import com.baseflow.geolocator.location.NmeaClient;

import java.util.Calendar;

public final class NmeaListener implements OnNmeaMessageListener {
  public final NmeaClient client;
  
  public NmeaListener(NmeaClient client) {
    this.client = client;
  }
  
  public final void onNmeaMessage(final String message, final long timestamp)
  {
    NmeaClient client = this.client;
    // The check runs on the trimmed text, '$' plus any two characters and then GGA, so $GPGGA and
    // $GNGGA both match, but the untrimmed message is what gets stored.
    if (message.trim().matches("^\\$..GGA.*$"))
    {
      client.f = message;
      client.i = Calendar.getInstance();
    }
  }
}
