/*
 * Builds the settings screen, where the user picks a country and city, sees the app version, the
 * signed-in user and whether the server and Google Maps are available. createMembers builds every
 * widget first, and getActivityBody then places them in a scrolling column. The country and city
 * combos are linked: choosing a country reloads the cities, and choosing a city stores it on the
 * shared Device singleton and registers the device. The "p_mainActivityNotCreated" parameter set
 * by SplashScreen decides whether Home must open MainActivity before this screen closes.
 */
package br.com.cyterix.buso.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import br.com.cyterix.alfw.util.ValueCallback;
import br.com.cyterix.alfw.util.VersionInfo;
import br.com.cyterix.alfw.view.HLayout;
import br.com.cyterix.alfw.view.Label;
import br.com.cyterix.alfw.view.LabelTitle;
import br.com.cyterix.alfw.view.Layout;
import br.com.cyterix.alfw.view.VLayout;
import br.com.cyterix.alfw.view.controls.ComboBoxControl;
import br.com.cyterix.buso.R;
import br.com.cyterix.buso.application.BusoApplication;
import br.com.cyterix.buso.model.City;
import br.com.cyterix.buso.model.Country;
import br.com.cyterix.buso.model.Device;
import br.com.cyterix.buso.model.User;
import br.com.cyterix.buso.task.CheckBusoServerStatusTask;
import br.com.cyterix.buso.task.LoadCitiesTask;
import br.com.cyterix.buso.task.LoadCountriesTask;
import br.com.cyterix.buso.view.LineSeparator;

import java.util.LinkedHashMap;

public class SettingsActivity extends BusoBaseActivity{

    Label m_authenticatedUserLabel;
    LabelTitle m_authenticatedUserLabelTitle;
    Button m_ibAuthentication;

    ComboBoxControl<City> m_cityComboBox;
    LabelTitle m_cityLabel;

    ComboBoxControl<Country> m_countryComboBox;
    LabelTitle m_countryLabel;
    Country m_country;

    LabelTitle m_statusLabelTitle;

    Label m_busoSeverStatusLabel;
    TextView m_busoServerStatusIcon;

    Label m_googleMapsStatusLabel;
    TextView m_googleMapsStatusIcon;

    Label m_versionLabel;
    LabelTitle m_versionLabelTitle;
    VersionInfo m_versionInfo;

    private LoadCitiesTask m_loadCitiesTask;
    private LoadCountriesTask m_loadCountriesTask;
    private CheckBusoServerStatusTask m_checkBusoServerStatusTask;

    /**
     * True when SplashScreen opened this screen because no city was stored yet, so no MainActivity
     * sits beneath it.
     */
    private Boolean m_mainActivityNotCreate;

    @Override
    protected void createMembers()  throws Exception{
        m_mainActivityNotCreate = (Boolean) getParameter("p_mainActivityNotCreated");

        // An absent parameter becomes false, so unboxing it in onOptionsItemSelected cannot throw.
        if(m_mainActivityNotCreate == null){
            m_mainActivityNotCreate = false;
        }

        setShowFullTitle(false);
        // Country must be built before city, because buildCitySelection calls refreshListOfCities,
        // which reads m_countryComboBox.
        buildCountrySelection();
        buildCitySelection();
        buildVersionInfo();
        buildStatusLabel();
        buildAtuthentication();

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);


    }

    private void buildCountrySelection(){
        m_countryLabel = new LabelTitle(this, R.string.country, R.string.fa_globe);

        m_loadCountriesTask = new LoadCountriesTask();

        try {
            // get() blocks the calling thread until the countries are loaded; any exception skips
            // the rest of the combo setup and is only printed.
            LinkedHashMap<Country, String> v_countries = m_loadCountriesTask.execute().get();
            m_countryComboBox = new ComboBoxControl<Country>(this, v_countries, null, true, false);
            // Every country choice reloads the city combo from the server for that country.
            m_countryComboBox.addSelectedItemCallBack(new ValueCallback<Country>() {
                @Override
                public void onExecute(Country p_country) {
                    Toast.makeText(getApplicationContext(),""+"Atualizando lista de cidades...", Toast.LENGTH_SHORT).show();
                    refreshListOfCities();
                }
            });

            // Preselects the country of the stored city, so the first refreshListOfCities loads
            // that country's cities.
            if(Device.getInstance().getCurrentCity() != null){
                m_countryComboBox.setValue(Device.getInstance().getCurrentCity().getCountry(), false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void buildCitySelection(){

        m_cityLabel = new LabelTitle(this, R.string.city, R.string.fa_globe);
        LinkedHashMap<City, String> v_cities = new LinkedHashMap<>();

        // Starts empty and is filled by refreshListOfCities.
        m_cityComboBox = new ComboBoxControl<City>(this, v_cities, null, true, false);
        m_cityComboBox.addSelectedItemCallBack(new ValueCallback<City>() {
            @Override
            public void onExecute(City p_city) {
                // A null selection leaves the stored city and registration untouched.
                if(p_city != null) {
                    // The chosen city becomes the device's current city and the device is
                    // registered again right away.
                    Device.getInstance().setCurrentCity(p_city);
                    Device.getInstance().register();
                    SettingsActivity.this.updateStatusBar(SettingsActivity.this.getResources().getString(R.string.Selected_city) + ": " + p_city.getName());
                    // Fills the country combo only when it is still empty, keeping any country the
                    // user already chose.
                    if(m_countryComboBox.getValue() == null){
                        m_countryComboBox.setValue(p_city.getCountry());
                    }
                }
            }
        });

        refreshListOfCities();

    }

    private void refreshListOfCities(){
        // A new task each call, since an AsyncTask instance can be executed only once.
        m_loadCitiesTask = new LoadCitiesTask();

        try {

            Country v_country =  m_countryComboBox.getValue();

            if(v_country != null){
                // Looks up cities by the country's code2d value and blocks until the list arrives.
                LinkedHashMap<City, String> v_cities = m_loadCitiesTask.execute(v_country.getCode2d(), null).get();
                m_cityComboBox.setValueMap(v_cities);
                // Reselects the stored city, so a city from the previous country list does not
                // stay selected.
                m_cityComboBox.setValue(Device.getInstance().getCurrentCity(), false);

            }else{
                LinkedHashMap<City, String> v_cities = new LinkedHashMap<>();
                // With no country chosen, the city list is left as it was and the user is asked to
                // pick a country.
                Toast.makeText(getApplicationContext(),"selecione um país", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void buildVersionInfo(){

        m_versionInfo = new VersionInfo(this, "br.com.cyterix.buso");

        m_versionLabelTitle = new LabelTitle(this, R.string.Version, R.string.fa_tag);
        m_versionLabel = new Label(this, m_versionInfo.getTitle() + " - " +  m_versionInfo.getFormatedVersion());
        m_versionLabel.setPadding(10, 10, 10, 10);
    }

    private void buildStatusLabel() {

        m_statusLabelTitle = new LabelTitle(this, R.string.Services_status, R.string.fa_stethoscope);

        m_busoSeverStatusLabel = new Label(this, R.string.buso_server);
        m_busoSeverStatusLabel.setPadding(10, 10, 10, 10);

        m_googleMapsStatusLabel = new Label(this, R.string.Google_Maps);
        m_googleMapsStatusLabel.setPadding(10, 10, 10, 10);

        m_busoServerStatusIcon = new TextView(this);
        m_busoServerStatusIcon.setPadding(10, 10, 10, 10);

        m_googleMapsStatusIcon = new TextView(this);
        m_googleMapsStatusIcon.setPadding(10, 10, 10, 10);

        // Both indicators start red and turn green only on a positive result.
        m_busoServerStatusIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_circle, 0, 0, 0);
        m_googleMapsStatusIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_red_circle, 0, 0, 0);

        // The check answers in the background, so the screen opens without waiting for the server.
        m_checkBusoServerStatusTask = new CheckBusoServerStatusTask() {
            @Override
            protected void onPostExecute(Boolean p_isOnline) {
                // An offline answer leaves the red circle in place.
                if(p_isOnline) {
                    m_busoServerStatusIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_green_circle, 0, 0, 0);
                }
            }
        };

        m_checkBusoServerStatusTask.execute();

        // Unlike the server check, the Maps check runs at once on this thread.
        if(isGoogleMapsInstalled()){
            m_googleMapsStatusIcon.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_green_circle, 0, 0, 0);
        }
    }

    private void buildAtuthentication() {

        m_authenticatedUserLabelTitle = new LabelTitle(this, R.string.authenticatedUser, R.string.fa_user);
        m_authenticatedUserLabel = new Label(this, "");
        // The label is filled here and again in onResume, so returning from AuthenticationActivity
        // shows the new user.
        preencherCampoComUsuarioAutenticado();
        m_authenticatedUserLabel.setPadding(10, 10, 10, 10);
        m_authenticatedUserLabel.setLayoutParams(new AbsListView.LayoutParams( AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
        m_ibAuthentication = new Button(this);
        m_ibAuthentication.setText(getResources().getString(R.string.button_authenticate_fb));
    }

    private void preencherCampoComUsuarioAutenticado() {

        User v_user = BusoApplication.getInstance().getUserAuthenticated();
        String v_userAuthenticatedTxt = "";
        if(v_user != null){
            // For example, a user named Ana with citizen id 42 gives "Ana", a line break, then "
            // Id: 42 (" followed by getFont() and ")".
            v_userAuthenticatedTxt = v_user.getName() + "\n Id: " + v_user.getIdCitizen() + " (" + v_user.getFont() + ")";
        }else {
            // A fixed placeholder text is shown when no user is signed in.
            v_userAuthenticatedTxt = "Sem usuário autenticado";
        }
        m_authenticatedUserLabel.setText(v_userAuthenticatedTxt);
    }

    /**
     * getApplicationInfo throws NameNotFoundException when the package is absent, and the flag
     * then stays false.
     */
    private boolean isGoogleMapsInstalled() {
        boolean v_installed = false;
        try {
            getPackageManager().getApplicationInfo("com.google.android.apps.maps", 0);
            v_installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return v_installed;
    }

    @Override
    protected View getActivityBody() throws Exception {

        // The column is wrapped in a ScrollView so all four sections stay reachable on short
        // screens.
        ScrollView v_viewContainer = new ScrollView(this);


        Layout v_vLayout = new VLayout(this);

        // Sections appear in this order: country and city, version, user, status, with a separator
        // line between each.
        includeCitySelection(v_vLayout);

        v_vLayout.addView(new LineSeparator(this));

        includeVersion(v_vLayout);

        v_vLayout.addView(new LineSeparator(this));

        includeAuthenticatedUser(v_vLayout);

        v_vLayout.addView(new LineSeparator(this));

        includeStatus(v_vLayout);

        v_viewContainer.addView(v_vLayout);

            return v_viewContainer;
    }

    private void includeAuthenticatedUser(Layout p_vLayout) {
        p_vLayout.addView(m_authenticatedUserLabelTitle);

        Layout v_hLayout = new HLayout(this);
        v_hLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT));

        v_hLayout.addView(m_authenticatedUserLabel);
        v_hLayout.addView(m_ibAuthentication);

        // The button opens AuthenticationActivity; its result is picked up through onResume.
        m_ibAuthentication.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AuthenticationActivity.startActivity(SettingsActivity.this);
            }
        });

        p_vLayout.addView(v_hLayout);
    }

    private void includeStatus(Layout p_vLayout) {
        p_vLayout.addView(m_statusLabelTitle);

        Layout v_busoServerStatusLayout = new HLayout(this);
        v_busoServerStatusLayout.addView(m_busoServerStatusIcon);
        v_busoServerStatusLayout.addView(m_busoSeverStatusLabel);
        v_busoServerStatusLayout.setPadding(0,0,0,10);

        Layout v_googleMapsStatusLayout = new HLayout(this);
        v_googleMapsStatusLayout.addView(m_googleMapsStatusIcon);
        v_googleMapsStatusLayout.addView(m_googleMapsStatusLabel);

        p_vLayout.addView(v_busoServerStatusLayout);
        p_vLayout.addView(v_googleMapsStatusLayout);
    }

    private void includeVersion(Layout p_vLayout) {
        p_vLayout.addView(m_versionLabelTitle);
        p_vLayout.addView(m_versionLabel);
        // setPadding replaces the 10-pixel padding from buildVersionInfo on all sides, leaving
        // only a 10-pixel bottom gap.
        m_versionLabel.setPadding(0,0,0,10);
    }

    private void includeCitySelection(Layout p_vLayout) {
        p_vLayout.addView(m_cityLabel);
        p_vLayout.addView(m_countryComboBox);
        // Only a bottom gap of 10 pixels separates each combo from the next view.
        m_countryComboBox.setPadding(0,0,0,10);
        p_vLayout.addView(m_cityComboBox);
        m_cityComboBox.setPadding(0,0,0,10);


    }

    @Override
    protected String getActivityTitle() {
        return getResources().getString(R.string.action_settings);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean v_returnValue;

        switch (item.getItemId()) {
            case android.R.id.home:
                // When this screen came straight from the splash, MainActivity is started before
                // finish(), so Home leads to the main screen instead of leaving the app.
                if (m_mainActivityNotCreate) {
                    Intent v_nextIntent = new Intent(this, MainActivity.class);
                    startActivity(v_nextIntent);
                }
                finish();
                v_returnValue = true;
                break;
            default:
                v_returnValue = super.onOptionsItemSelected(item);
        }

        return v_returnValue;
    }

    @Override
    protected void onStop(){
        super.onStop();
        // When leaving with a stored city but an empty city combo, a toast names the stored city
        // and its country.
        City v_city = Device.getInstance().getCurrentCity();
        if(v_city != null && m_cityComboBox.getValue() == null) {
            String msg = "Cidade selecionada: "+v_city.getName()+" ("+ v_city.getCountry().getName()+")";
            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume(){
        super.onResume();

        // Re-reads the signed-in user each time the screen returns to the foreground.
        preencherCampoComUsuarioAutenticado();
    }

}
