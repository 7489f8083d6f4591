/*
 * A factory that turns a request into a provider. The request and provider types declare no
 * members, and the provider is itself a factory.
 */
package providers;

public interface ItemFactory {

  interface CreateRequest {
  }

  interface ItemProvider extends ItemFactory {
  }

  ItemProvider create(CreateRequest request);

}
