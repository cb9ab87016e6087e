// Stand-in for the phone's geocoder (android.location.Geocoder, whose lookups come from Google's
// geocoding service): a Robolectric shadow that asks the Geocoding web service at the app's
// google.api.host, which the replacement server answers from its seeded places.
package phone;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import br.com.cyterix.buso.BuildConfig;

@Implements(Geocoder.class)
public class PhoneGeocoder {

	/** The places that the service finds under p_name, at most p_max; none when it knows none. */
	@Implementation
	protected List<Address> getFromLocationName(String p_name, int p_max) throws IOException {
		URL v_url = new URL(BuildConfig.GOOGLE_API_HOST + "maps/api/geocode/json?address=" + URLEncoder.encode(p_name, "UTF-8"));
		JsonObject v_answer;
		try (Reader v_reader = new InputStreamReader(v_url.openStream(), StandardCharsets.UTF_8)) {
			v_answer = JsonParser.parseReader(v_reader).getAsJsonObject();
		}
		List<Address> v_addresses = new ArrayList<Address>();
		for (JsonElement v_result : v_answer.getAsJsonArray("results")) {
			if (v_addresses.size() < p_max) {
				JsonObject v_location = v_result.getAsJsonObject().getAsJsonObject("geometry").getAsJsonObject("location");
				Address v_address = new Address(Locale.getDefault());
				v_address.setLatitude(v_location.get("lat").getAsDouble());
				v_address.setLongitude(v_location.get("lng").getAsDouble());
				v_addresses.add(v_address);
			}
		}
		return v_addresses;
	}
}
