/*
 * Main screen: it restores the saved country, starts ads and casting, then downloads the
 * configuration and the channel list in the background. Once getCanales finishes, it binds the
 * shared static canales list to the ListView and wires the buttons. Tapping a channel passes its
 * fields to goVideo, which picks a player activity by the channel's tipo, or the cast player
 * whenever a cast session is connected. The genre buttons set common.genero and start a new
 * MainActivity, whose onCreate downloads the list for that genre. State moves through static
 * fields here and in common, which the other screens and tasks read directly.
 */
package com.prinovex.tv4;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.MediaRouteButton;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.cast.framework.CastSession;
import com.google.android.gms.cast.framework.SessionManagerListener;
import com.google.android.gms.iid.InstanceID;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import java.util.ArrayList;

import pl.droidsonroids.casty.Casty;

public class MainActivity extends AppCompatActivity

{
    /**
     * Cleared and refilled by getCanales in the background, then read by the adapter and the click
     * handler. Being static, it is shared by every MainActivity instance, including those started
     * by the genre buttons.
     */
    static ArrayList<canal> canales=new ArrayList<canal>();
    private ListView lv;
    /**
     * Extra key for every intent this screen starts. For players its value is the five-element
     * String array built in goVideo; for the about screen it is an empty string.
     */
    public final static String EXTRA_MESSAGE = "MESSAGE";
    private SessionManagerListener<CastSession> mSessionManagerListener;
    /**
     * Set only by the Casty connect listener. While it is true, goVideo sends every channel to the
     * cast player whatever its tipo.
     */
    private boolean cast=false;
    /**
     * Instance ID set in onCreate and read by about and common.logEvent as the analytics user id,
     * so anything that reads it before onCreate gets "0".
     */
    public static String iid="0";
    /**
     * Deep-link text extracted in onStart. The single space means no link has been received, and
     * the analytics event leaves out the deeplink key while it stays so.
     */
    public static   String link=" ";
    private TextView canalesTituloTV;
    private AdView mAdView;
    private static final String TAG = "MainActivity";
    /**
     * Static so that the mobile-data warning in checkWifi shows at most once per process, even
     * across new MainActivity instances.
     */
    private static boolean warningWifi=false;
    private Casty casty;
    @Override

    protected void onCreate(Bundle savedInstanceState)
    {

//obtención del país elegido por el usuario en caso de que lo haya
        SharedPreferences prefs = getApplicationContext().getSharedPreferences("PocketTVFile", MODE_PRIVATE);
        // The "-" default marks that no country was ever chosen, and common.country then keeps its
        // compiled default. about writes this key through config.setCountry.
        String pais=prefs.getString("pais", "-");
        if(!pais.equals("-")){common.country=pais;}

//Inicialización de adMob
        MobileAds.initialize(this, common.admob);
        Log.d("applog2", "ads: "+common.admob);

//inicación de únicos
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
       iid = InstanceID.getInstance(getApplicationContext()).getId();

// inicialización de Casty

        casty = Casty.create(this)
                .withMiniController();
        // Must come after setContentView, because it looks up the route button in the inflated
        // layout, and after Casty.create, because it uses casty.
        setUpMediaRouteButton();

//carga de config y canales sin bloquear la interfaz: las tareas corren en orden, así que al
//terminar getCanales ya ha terminado getConfig, y entonces sigue el resto
        if(!common.finGetConfig){new getConfig().execute();}
        // Subclassed inline so that onPostExecute runs on the UI thread after the list is loaded.
        // The adapter is created only here, so it is built after getCanales has run.
        new getCanales(){
            @Override
            protected void onPostExecute(String result)
            {
        // The download can outlive the activity, for example when the user backs out, so nothing
        // is wired to a screen that is closing.
        if(isFinishing()){return;}
//try catch: config, BUTTON listeners, inicialización de adapter
        try
        {

            // Logs the uid and group only when finGetConfig was still false. about sets it to true
            // after a country change, so that relaunch skips getConfig.
            if(!common.finGetConfig){
                Log.d("applog2", "Main, id: "+ config.getUid());

                Log.d("applog2", "Main, grupo: "+common.grupo);
            }

            lv = findViewById(R.id.canalesList);
            // The adapter keeps the same list object, not a copy, so rows always draw from what
            // canales currently holds.
            canalesListAdapter cListAdapter= new canalesListAdapter(MainActivity.this, canales);
            lv.setAdapter(cListAdapter);
            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> adapter, final View componente, int position, long id)
                {
                    // position indexes canales directly, which matches the row that was tapped
                    // because the adapter's getItem reads the same list at the same position.
                    String vlink1=canales.get(position).getUrl1();
                    String vlink2=canales.get(position).getUrl2();
                    String nombre=canales.get(position).getNombre();
                    String activo=canales.get(position).getActivo();
                    String tipo=canales.get(position).getTipo();
                    String logo=canales.get(position).getLogo();
                    // Types 4 and 5 both show the same toast before goVideo. For type 4 the player
                    // opens only after a background address lookup.
                    if(tipo.equals("4"))
                    {Toast.makeText(MainActivity.this, "Cargando medios", Toast.LENGTH_SHORT).show();}
                    if(tipo.equals("5"))
                    {Toast.makeText(MainActivity.this, "Cargando medios", Toast.LENGTH_SHORT).show();}
                    goVideo(componente, vlink1, vlink2,nombre,activo,tipo,logo);
                }
            });

            ImageButton preferences=findViewById(R.id.preferences);
            preferences.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goAbout(view);
                }
            });

            Button nacionales=findViewById(R.id.nacionales);
            nacionales.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goNacionales(view);
                }
            });

            Button autonomicos=findViewById(R.id.autonomicos);
            autonomicos.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    goAutonomicos(view);
                }
            });


//avisos
            if(!common.aviso_visto&&!common.aviso_titulo.equals("no"))
            {
                // Shows the server notice once per process. A title of "no" disables it, and
                // aviso_visto turns true only when the user presses Aceptar.
                final AlertDialog error = new AlertDialog.Builder(MainActivity.this).create();
                error.setTitle(common.aviso_titulo);
                error.setMessage(common.aviso_texto);
                error.setButton(DialogInterface.BUTTON_POSITIVE, "Aceptar", new DialogInterface.OnClickListener() {
                    public void onClick(final DialogInterface dialogo, int id)
                    {
                        dialogo.dismiss();
                        common.aviso_visto=true;
                    }
                });
                // Outside touches do not close it, and only closing it with the button marks the
                // notice as seen.
                error.setCanceledOnTouchOutside(false);
                error.show();
            }
        }
        catch (Exception e)
        {
            // Any failure while wiring the list, buttons or notice is only logged, leaving the
            // screen partly set up. The connectivity checks below still run.
            Log.e("applog2 MainActivity", e.toString());
            e.printStackTrace();
        }

        // The Wi-Fi check runs only when some connection exists, so a user with no connection sees
        // only the no-internet dialog, not both.
        if(checkInternet())
        {
            checkWifi();
        }
            }
        }.execute();
    }


    /**
     * Returns true only when Wi-Fi is connected, and records the connection kind in
     * common.conexion ("wifi" or "mobile"), which the analytics events report. Any Wi-Fi state
     * other than CONNECTED, including CONNECTING, counts as mobile.
     */
    public boolean checkWifi()
    {
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
// Comprobación del estado de la conexión wifi
        NetworkInfo mWifi = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        boolean resp;
        if (mWifi.getState() != NetworkInfo.State.CONNECTED)
        {
            common.conexion="mobile";

            if(!warningWifi)
            {
                final AlertDialog aviso = new AlertDialog.Builder(MainActivity.this).create();
                aviso.setTitle("Aviso:");
                aviso.setMessage("Se recomienda el uso de wifi para evitar el consumo excesivo de datos");
                // The flag is set before show, so the warning is not repeated even if this dialog
                // is dismissed in some other way.
                warningWifi=true;
                aviso.setButton(DialogInterface.BUTTON_NEGATIVE, "Volver", new DialogInterface.OnClickListener()
                {
                    public void onClick(final DialogInterface dialogo, int id)
                    {
                        dialogo.dismiss();
                    }
                });
                aviso.setCanceledOnTouchOutside(false);
                aviso.show();
            }
            resp=false;
        }
        else
            {
                common.conexion="wifi";
                resp=true;
            }
        return resp;
    }
    /**
     * Returns false and shows a dialog when neither Wi-Fi nor mobile data is connected. That
     * dialog's button also finishes this screen.
     */
    public boolean checkInternet()
    {
        boolean respuesta=true;
        try
        {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
// Comprobación del estado de la conexión wifi
            NetworkInfo wifi = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
// Comprobación del estado de la conexión móvil
            NetworkInfo datosmoviles = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
// Si ambas conexiones fallan salta el error
            if (wifi.getState() != NetworkInfo.State.CONNECTED && datosmoviles.getState() != NetworkInfo.State.CONNECTED)
            {

                final AlertDialog error = new AlertDialog.Builder(MainActivity.this).create();
                error.setTitle("Aviso:");
                error.setMessage("La aplicación necesita conexión a Internet");
                error.setButton(DialogInterface.BUTTON_NEGATIVE, "Volver", new DialogInterface.OnClickListener()
                {
                    public void onClick(final DialogInterface dialogo, int id)
                    {
                        dialogo.dismiss();
                        // finish closes this screen after the notice, so the channel list is not
                        // left open without a connection.
                        finish();
                    }
                });
                error.setCanceledOnTouchOutside(false);
                error.show();

                respuesta=false;
            }
        }

        catch(Exception e)
        {
            // If querying the network state throws, a different dialog closes only itself and
            // leaves the screen open, while the result is still false.
            final AlertDialog error = new AlertDialog.Builder(MainActivity.this).create();
            error.setTitle("Aviso:");
            error.setMessage("No se ha podido determinar si hay conexión a Internet");
            error.setButton(DialogInterface.BUTTON_NEGATIVE, "Volver", new DialogInterface.OnClickListener()
            {
                public void onClick(final DialogInterface dialogo, int id)
                {
                    dialogo.dismiss();
                }
            });
            error.setCanceledOnTouchOutside(false);
            error.show();
            respuesta=false;
        }
        return respuesta;
    }

//crea el boton cast. En el método on connected/disconnected cambia valor de cast

    private void setUpMediaRouteButton() {
        // Casty links the button to cast device discovery. Making it visible here overrides
        // whatever visibility the layout gives it.
        MediaRouteButton mediaRouteButton = findViewById(R.id.media_route_button);
        casty.setUpMediaRouteButton(mediaRouteButton);
        mediaRouteButton.setVisibility(View.VISIBLE);
        casty.setOnConnectChangeListener(new Casty.OnConnectChangeListener() {
            @Override public void onConnected() {
            Log.d("applog2", "conectado en main");
                cast=true;
            }
            @Override public void onDisconnected() {
                Log.d("applog2", "desconectado en main");
                cast=false;
            }
        });
    }

    public void goAbout(View view) {
        Intent intent = new Intent(this, about.class);
        String message = "";
        intent.putExtra(EXTRA_MESSAGE, message);
        startActivity(intent);
    }

    /**
     * The genre travels through the static common.genero rather than the intent, because the new
     * MainActivity's getCanales reads it when building its request address.
     */
    public void goNacionales(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        common.genero="nacionales";
        startActivity(intent);
    }

    public void goAutonomicos(View view) {
        Intent intent = new Intent(this, MainActivity.class);
        common.genero="autonomico";
        startActivity(intent);
    }

    /**
     * Packs the channel into a fixed-order array for the player: [0] url1, [1] name, [2] activo,
     * [3] url2, [4] logo. Example: a tipo "3" channel with cast off resets common.intentos to 0
     * and opens video3; the same channel with cast on is rerouted to case "8".
     */
    public void goVideo(View componente, String vLink1, String vLink2, String nombre, String activo, String tipo,String logo)
    {

        String[] message = new String[5];
        message[0] = vLink1;
        message[1] = nombre;
        message[2] = activo;
        message[3] = vLink2;
        message[4] =logo;

        if(cast){tipo="8";}
//intent dependiendo del tipo

        switch (tipo) {
            case "0":

                Intent iVideo0 = new Intent(this, video.class);
                iVideo0.putExtra(EXTRA_MESSAGE, message);
                startActivity(iVideo0);
                break;

            case "1":

                Intent iVideo1 = new Intent(this, webView.class);
                iVideo1.putExtra(EXTRA_MESSAGE, message);
                startActivity(iVideo1);
                break;

            case "3":
                common.intentos=0;
                Intent iVideo3 = new Intent(this, video3.class);
                iVideo3.putExtra(EXTRA_MESSAGE, message);
                startActivity(iVideo3);
                break;

            case "4":
//la dirección se resuelve sin bloquear la interfaz; video5 se abre al terminar
                new playerRedirect(){
                    @Override
                    protected void onPostExecute(String result)
                    {
                    // Both address slots receive the resolved result, so video5 gets one address
                    // in place of url1 and url2. message is never reassigned, which lets the
                    // anonymous task write into it.
                    message[0]=result;
                    message[3]=result;

                Intent iVideo5 = new Intent(MainActivity.this, video5.class);
                iVideo5.putExtra(EXTRA_MESSAGE, message);
                startActivity(iVideo5);
                    }
                }.execute(vLink1);
                break;

            case "5":

                Intent iVideo5Directo = new Intent(this, video5.class);
                iVideo5Directo.putExtra(EXTRA_MESSAGE, message);
                startActivity(iVideo5Directo);
                break;

            case "6":

                Intent iVLC = new Intent(this, videoVLC.class);
                iVLC.putExtra(EXTRA_MESSAGE, message);
                startActivity(iVLC);
                break;

            case "7":

                Intent market = new Intent(Intent.ACTION_VIEW);
                // For type 7 the first address holds a store package id. The intent is limited to
                // the com.android.vending package, so startActivity throws
                // ActivityNotFoundException when that app is absent.
                market.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + message[0]));
                market.setPackage("com.android.vending");
                startActivity(market);
                break;

            case "8":
                common.intentos=0;
                Intent iVideoC = new Intent(this, videoCast.class);
                iVideoC.putExtra(EXTRA_MESSAGE, message);
                startActivity(iVideoC);
                break;

            // Any other type, including "2", falls back to the plain video player.
            default:
                Intent iVdefault = new Intent(this, video.class);
                iVdefault.putExtra(EXTRA_MESSAGE, message);
                startActivity(iVdefault);

        }
    }

    /**
     * Runs on every return to this screen, so the ad load, the deep-link lookup and the analytics
     * event repeat each time.
     */
    @Override
    protected void onStart()
    {
        super.onStart();

// ADMOB
        AdRequest adRequest = new AdRequest.Builder().build();
        // The banner is looked up and loaded only when common.publi allows ads; otherwise mAdView
        // stays null.
        if(common.publi)
        {
            mAdView = findViewById(R.id.adView);
            mAdView.loadAd(adRequest);
        }

// DEEPLINK
        FirebaseDynamicLinks.getInstance()
                .getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // The data is null when the intent carried no dynamic link, and link then
                        // keeps its previous value.
                        if(pendingDynamicLinkData!=null)
                        {
// Se queda con el texto entre las dos marcas "qappq" del enlace
                            Uri deepLink = pendingDynamicLinkData.getLink();
                            link = deepLink.toString();
                            try
                            {
                               // Example: with the first marker at index p and the next one at q,
                               // the result is the text from p+5 (past the five-letter marker) up
                               // to q. A marker at index 0 counts as absent. A missing second
                               // marker makes indexOf return -1, so substring throws and link
                               // becomes "desconocido".
                               if(link.indexOf("qappq")>0)
                               {
                                   link = link.substring(link.indexOf("qappq")+5, link.indexOf("qappq",link.indexOf("qappq")+1));
                               }
                               else
                               {
                                   link="desconocido";
                               }
                            }
                            catch(Exception e){link="desconocido";}

                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        Log.d("applog2", "getDynamicLink:onFailure", e);
                    }
                });

// ANALITICS
        FirebaseAnalytics mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);
        Bundle bundle = new Bundle();
        bundle.putString("uid", iid);
        bundle.putString("registrado","no");
        bundle.putString("conexión",common.conexion);
        bundle.putString("grupo", common.grupo);
        bundle.putString("pantalla","main");
        // The deep-link listener runs asynchronously, so this event may carry the link from an
        // earlier onStart rather than this one.
        if(!link.equals(" ")){bundle.putString("deeplink",link);}
       mFirebaseAnalytics.setUserId(iid);
        mFirebaseAnalytics.logEvent("custom", bundle);
    }

}
