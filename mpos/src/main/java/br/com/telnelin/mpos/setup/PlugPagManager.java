package br.com.telnelin.mpos.setup;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import br.com.telnelin.mpos.BuildConfig;
import br.com.telnelin.mpos.callback.InitCallback;
import br.com.telnelin.mpos.callback.PinpadCallback;
import br.com.telnelin.mpos.exception.PinpadNotFoundException;
import br.com.telnelin.mpos.exception.PlugPagConfigurationException;
import br.com.telnelin.mpos.helper.PermissionsHelper;
import br.com.obnelia.pagseguro.plugpag.PlugPag;
import br.com.obnelia.pagseguro.plugpag.PlugPagAppIdentification;
import br.com.obnelia.pagseguro.plugpag.PlugPagConfigurationData;
import br.com.obnelia.pagseguro.plugpag.PlugPagDevice;
import br.com.obnelia.pagseguro.plugpag.PlugPagInitializationResult;

/**
 * Gerenciador responsável por interagir com o {@link PlugPag} SDK.
 */
public class PlugPagManager {
    private final String activationData;
    private final PlugPag plugPag;
    /**
     * Holds the single manager. It stays null until getInstance receives both a non-null context
     * and a non-null activationData.
     */
    private static PlugPagManager instance = null;

    /**
     * Construtor privado, uma vez que {@link PlugPagManager} é um singleton.
     * @param context Android context.
     * @param packageName nome da biblioteca.
     * @param packageVersion versão da biblioteca.
     * @param activationData valor repassado ao {@link PlugPagConfigurationData} na configuração do pinpad.
     */
    private PlugPagManager(@NonNull Context context, String packageName, String packageVersion, String activationData) {
        // Every call made through this PlugPag carries the package name and version passed here.
        this.plugPag = new PlugPag(context, new PlugPagAppIdentification(packageName, packageVersion));
        this.activationData = activationData;
    }

    /**
     * Inicializa {@link #instance} da classe.
     * Todas as permissões são validadas neste método, como também instancia a classe através da chamada {@link #getInstance(Context, String)}.
     * @param context Android Context.
     * @param activationData valor repassado ao {@link PlugPagConfigurationData} na configuração do pinpad.
     */
    public static void initialize(@NonNull Context context, @NonNull String activationData, final InitCallback callback) {
        // Permissions are checked before the instance is created. The instance is then created
        // whether or not a callback error is reported.
        PermissionsHelper.checkPermissions(context, callback);
        getInstance(context, activationData);
    }

    /**
     * Conecta via {@link PlugPag#initBTConnection(PlugPagDevice)} e autentica via {@link PlugPag#configure(PlugPagConfigurationData)} o pinpad informado.
     * @param pinpadName identificador do pinpad a ser conectado.
     */
    public void authenticate(String pinpadName) throws Exception {
        Log.d("PlugPag", "Start configuration");
        PlugPag plugPag = getInstance().getPlugPag();

        PlugPagDevice device = new PlugPagDevice(pinpadName);

        Log.d("PlugPag", "Start bluetooth connection to device: " + device.getIdentification());
        plugPag.initBTConnection(device);

        // The configuration always uses the activationData value fixed when the instance was
        // created.
        PlugPagInitializationResult result = plugPag.configure(new PlugPagConfigurationData(activationData));

        /**
         * Quando ocorre falha ao tentar conectar um aparelho (device), o resultado retornado é o erro -1025.
         * Qualquer outro resultado diferente de sucesso também é considerado erro.
         */
        if (result.getResult() == -1025) {
            throw new PinpadNotFoundException();
        } else if (result.getResult() != 0) {
            throw new PlugPagConfigurationException(result);
        }

        Log.d("PlugPag", "Successful bluetooth connection to device: " + device.getIdentification());

        // A zero result is not enough on its own. The pinpad must also report as authenticated,
        // otherwise the exception carries the zero result.
        if (!plugPag.isAuthenticated()) {
            throw new PlugPagConfigurationException(result);
        }
        Log.d("PlugPag", "Successful configuration");
    }

    /**
     * Conecta via {@link PlugPag#initBTConnection(PlugPagDevice)} e autentica via {@link PlugPag#configure(PlugPagConfigurationData)} o pinpad vinculado à conta do estabelecimento.
     * Através do método {@link PinpadManager#getPinpadName()} é possível recuperar o identificador disponível pela API sobre qual pinpad deve ser conectado.
     * Enquanto a conexão falhar, o próximo pinpad de {@link PinpadManager#getNextPinpadName()} é tentado.
     */
    public void authenticate(PinpadCallback callback) throws Exception {
        Log.d("PlugPag", "Start configuration");
        PlugPag plugPag = getInstance().getPlugPag();

        // The first attempt uses the name from getPinpadName(). Later attempts use
        // getNextPinpadName().
        PlugPagDevice device = new PlugPagDevice(PinpadManager.getInstance().getPinpadName());

        Log.d("PlugPag", "Start bluetooth connection to device: " + device.getIdentification());
        plugPag.initBTConnection(device);

        PlugPagInitializationResult result = plugPag.configure(new PlugPagConfigurationData(activationData));

        /**
         * Quando ocorre falha ao tentar conectar um aparelho (device), o resultado retornado é o erro -1025.
         */
        while (result.getResult() == -1025) {
            // Only -1025 triggers a retry with another pinpad. Any other non-zero code leaves the
            // loop and is judged by isAuthenticated alone.
            Log.d("PlugPag", "Unable to establish bluetooth connection to device: " + device.getIdentification());
            device = new PlugPagDevice(PinpadManager.getInstance().getNextPinpadName());
            Log.d("PlugPag", "Start bluetooth connection to device: " + device.getIdentification());
            plugPag.initBTConnection(device);
            result = plugPag.configure(new PlugPagConfigurationData(activationData));
        }

        Log.d("PlugPag", "Successful bluetooth connection to device: " + device.getIdentification());

        /**
         * O processo é concluído com {@link PlugPag#isAuthenticated()}.
         */
        if (!plugPag.isAuthenticated()) {
            // Failures reach the caller only through exceptions. The callback is never notified of
            // them.
            throw new PlugPagConfigurationException(result);
        }
        Log.d("PlugPag", "Successful configuration");
        // onSuccess runs only after authentication is confirmed.
        callback.onSuccess();
    }

    /**
     * Checa se o {@link #instance} já foi inicializado, retornando a mesma instância caso a condição seja verdadeira.
     * A instância só é criada quando context e activationData não são nulos.
     * @param context contexto global da aplicação.
     * @param activationData valor repassado ao {@link PlugPagConfigurationData} na configuração do pinpad.
     * @return gerenciador do PlugPag.
     */
    public static PlugPagManager getInstance(@Nullable Context context, @Nullable String activationData) {
        if (instance == null && context != null && activationData != null) {
            // The application context is kept so the singleton does not hold an Activity.
            // Arguments given after the first creation are ignored.
            instance = new PlugPagManager(context.getApplicationContext(), BuildConfig.LIBRARY_PACKAGE_NAME, BuildConfig.VERSION_NAME, activationData);
        }
        return instance;
    }

    public static PlugPagManager getInstance() {
        // This returns null until initialize or getInstance(Context, String) has created the
        // instance.
        return getInstance(null, null);
    }

    /**
     * Permite o acesso ao {@link PlugPag} utilizado.
     * @return instância encapsulada de {@link PlugPag}.
     */
    public final PlugPag getPlugPag() {
        return this.plugPag;
    }
}
