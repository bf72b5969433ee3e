/*
 * Holds an error as a code, a path and a description, each replaceable through setters;
 * unexpectedError builds one from the shared MOIP_UNEXPECTED_ERROR template in MposErrorList.
 */
package br.com.telnelin.mpos;

public class MposError {

    private String code;
    private String path;
    private String description;

    public MposError(String code, String path, String description) {
        this.code = code;
        this.path = path;
        this.description = description;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns a copy of MOIP_UNEXPECTED_ERROR described by the exception's message
     */
    public static MposError unexpectedError(Exception exception){
        MposError moipUnexpected = MposErrorList.MOIP_UNEXPECTED_ERROR;
        // A new instance is returned rather than calling setters on the shared template, which
        // would change it for every later caller; the description is null when the exception
        // carries no message.
        return new MposError(moipUnexpected.getCode(), moipUnexpected.getPath(), exception.getLocalizedMessage());
    }

    @Override
    public String toString() {
        // For example, code "X", path "p" and description null give MoipError{code='X', path='p',
        // description='null'}.
        final StringBuilder builder = new StringBuilder("MoipError{");
        builder.append("code='").append(code).append('\'');
        builder.append(", path='").append(path).append('\'');
        builder.append(", description='").append(description).append('\'');
        builder.append('}');
        return builder.toString();
    }
}
