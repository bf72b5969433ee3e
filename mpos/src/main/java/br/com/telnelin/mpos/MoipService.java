package br.com.telnelin.mpos;

import android.content.Context;

import br.com.telnelin.mpos.authentication.Authentication;
import br.com.telnelin.mpos.preferences.MoipLocalRepository;

/**
 * Static wrapper over MoipLocalRepository. Every method below goes through its shared instance.
 */
public class MoipService {

    /**
     * Initializes the service
     * @param application the application
     */
    public static void initialize(Context application){
        // This is the call that hands the repository its application context, so it runs before
        // the other methods here.
        MoipLocalRepository.initialize(application);
    }

    /**
     * Checks if it is using the sandbox
     * @return true if sandbox
     */
    public static boolean isSandbox(){
        return MoipLocalRepository.getInstance().isSandbox();
    }

    /**
     * Sets the sandbox
     */
    public static void sandbox(){
        MoipLocalRepository.getInstance().sandbox();
    }

    /**
     * Sets the production
     */
    public static void production(){
        MoipLocalRepository.getInstance().production();
    }

    /**
     * Saves the authentication
     * @param authentication the authentication
     */
    public static void setAuthentication(final Authentication authentication){
        MoipLocalRepository.getInstance().saveAuthentication(authentication);
    }

    /**
     * Returns the authentication
     * @return the authentication
     */
    public static Authentication getAuthentication(){
        return MoipLocalRepository.getInstance().getAuthentication();
    }

    /**
     * Checks if there is a external id
     * @return true if has external id
     */
    public static boolean hasExternalId(){
        // Any non-null value counts, including an empty string. This differs from
        // hasSoftDescriptor, which also checks the content.
        return MoipLocalRepository.getInstance().getExternalId() != null;
    }

    /**
     * Checks if there is a soft descriptor
     * @return true if has soft descriptor
     */
    public static boolean hasSoftDescriptor(){
        final String softDescriptor = MoipLocalRepository.getInstance().getSoftDescriptor();
        // Blank values count as absent: null, "" and "   " all give false, while " X " gives true.
        return softDescriptor != null && !softDescriptor.trim().isEmpty();
    }

    /**
     * Saves the external id
     * @param externalId the external id
     */
    public static void saveExternalId(String externalId){
        MoipLocalRepository.getInstance().saveExternalId(externalId);
    }

    /**
     * Saves the soft descriptor
     * @param softDescriptor the soft descriptor
     */
    public static void saveSoftDescriptor(String softDescriptor){
        MoipLocalRepository.getInstance().saveSoftDescriptor(softDescriptor);
    }

    /**
     * Returns the external id
     * @return the external id
     */
    public static String getExternalId(){
        return MoipLocalRepository.getInstance().getExternalId();
    }

    /**
     * Clears the data saved within the service
     */
    public static void clear(){
        MoipLocalRepository.getInstance().clear();
    }

    /**
     * Checks if it is logged in
     * @return true if logged in
     */
    public static boolean isLogged(){
        // The login rule lives in the repository and is not derived from getAuthentication here.
        return MoipLocalRepository.getInstance().isLogged();
    }

}
