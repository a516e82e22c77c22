/*
 * Empty base that fixes the response type of AbstractResponseCallback to String.
 */
package app.ads;

public abstract class AbstractStringCallback extends AbstractResponseCallback<String> {

}
