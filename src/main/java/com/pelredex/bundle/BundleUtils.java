package com.pelredex.bundle;

import com.pelredex.cdi.CdiUtils;
import com.pelredex.tenant.MultiTenant;
import com.pelredex.util.LogUtils;

import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Classe para trabalhar com mensagens de bundle.
 *
 */
public final class BundleUtils {

    private BundleUtils() {

    }

    public static void configLocale() {
    }

    /**
     * Metodo responsavel por resgatar o bundle de mensagens.
     *
     * @return ResourceBundle.
     */
    public static ResourceBundle getResourceBundle() {
        return ResourceBundle.getBundle("bundle.bundle", getLocale());
    }

    /**
     * Locale do tenant corrente (MultiTenant), ou o Locale padrão fora de um contêiner CDI.
     *
     * @return Locale.
     */
    private static Locale getLocale() {
        try {
            return CdiUtils.getInstanceReference(MultiTenant.class).getLocale();
        } catch (RuntimeException ex) {
            return Locale.getDefault();
        }
    }

    /**
     * Resgatar mensagem do bundle.
     *
     * @param key - Chave no arquivo de mensagens
     * @return String - Mensagem
     */
    public static String messageBundle(String key) {
        try {
            return getResourceBundle().getString(key);
        } catch (RuntimeException ex) {
            LogUtils.generate("NAO LOCALIZADO NO BUNDLE " + key + " LOCALE: " + getResourceBundle().getLocale().toString() + " VARIANT: " + getResourceBundle().getLocale().getVariant());
            // A missing key never throws. The caller gets the key wrapped in question marks, e.g.
            // "???message.x???".
            return "???" + key + "???";
        }
    }

    /**
     * Metodo passa formatar mensagem.
     *
     * @param key        - Chave da mensagem.
     * @param parameters - Parametros de formatacao.
     * @return String - Mensagem
     */
    public static String messageBundle(final String key, final Object... parameters) {
        // The text goes through String.format with the raw parameters, then through MessageFormat
        // with the converted ones. So a message may use %s placeholders, {0} placeholders or both.
        // Text given to %s is quoted, so MessageFormat keeps its braces and quotes as they are.
        final Object[] literals = parameters == null ? null : Arrays.stream(parameters)
                .map(p -> p instanceof String ? "'" + ((String) p).replace("'", "''") + "'" : p).toArray();
        final String value = String.format(messageBundle(key), literals);
        Object[] params = messageBundleParameters(parameters);
        try {
            return MessageFormat.format(value, params);
        } catch (MissingResourceException ex) {
            LogUtils.warning("NAO LOCALIZADO NO BUNDLE " + key);
            return "???" + key + "???";
        }
    }

    /**
     * Metodo responsavel por converter os Strings com # para retirar o # e colocar no Parameters, e para parametros que não possuem #, resgatar a mensagem campo bundle.
     *
     * @param parametros - Parametros de formatacao.
     * @return Object[] - Objeto.
     */
    public static Object[] messageBundleParameters(Object[] parametros) {
        if (parametros != null && parametros.length >= 1) {
            // Converts the caller's array in place and returns that same array. A String starting
            // with "#" is a literal with the "#" removed, so "#123" becomes "123". Any other
            // String is looked up as a bundle key. Values that are not Strings pass through
            // unchanged.
            for (int i = 0; i < parametros.length; i++) {
                if (parametros[i] instanceof String) {
                    final String parametro = (String) parametros[i];
                    if (parametro.startsWith("#")) {
                        parametros[i] = parametro.substring(1, parametro.length());
                    } else {
                        parametros[i] = messageBundle(parametro);
                    }
                }
            }
            return parametros;
        }
        return parametros;
    }

}
