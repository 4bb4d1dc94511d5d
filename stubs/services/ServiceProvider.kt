// Stand-in for the provider type that CommonUtils.loadService installs (its library is not served).
package services

/** A provider that [ServiceProviders] installs once for the process. */
interface ServiceProvider
