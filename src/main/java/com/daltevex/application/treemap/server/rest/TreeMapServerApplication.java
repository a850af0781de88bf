/*
 * Registers the list, get and put resource classes with the JAX-RS runtime, building a fresh set
 * on each call.
 */
package com.daltevex.application.treemap.server.rest;

import java.util.HashSet;
import java.util.Set;

import javax.ws.rs.core.Application;

public class TreeMapServerApplication extends Application {
  public Set<Class<?>> getClasses() {
    final Set<Class<?>> classes = new HashSet<Class<?>>();
    // register resources
    classes.add(ListResource.class);
    classes.add(GetResource.class);
    classes.add(PutResource.class);
    return classes;
  }
}
