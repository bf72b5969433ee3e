package br.com.telnelin.mpos.exception;

import br.com.obnelia.pagseguro.plugpag.PlugPagInitializationResult;

/**
 * The pinpad answered the configuration with an error or is not authenticated.
 */
public class PlugPagConfigurationException extends Exception {

    public PlugPagConfigurationException(PlugPagInitializationResult result) {
        super("Pinpad configuration failed with result " + result.getResult());
    }
}
