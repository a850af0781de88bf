/*
 * Answers GET requests with a JSON array of the base names of the visible, readable plain files in
 * the datasets location, so a client can then fetch each one by name through the get resource. A
 * file-system failure while resolving or listing the folder becomes a 500 that carries the cause.
 */
package com.daltevex.application.treemap.server.rest;

import com.daltevex.application.treemap.server.vaadin.TreeMapUI;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.WebApplicationException;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.UriBuilder;
import javax.ws.rs.core.UriInfo;

import org.apache.commons.vfs2.FileObject;
import org.apache.commons.vfs2.FileSystemException;
import org.apache.commons.vfs2.FileType;
import org.apache.commons.vfs2.VFS;
import org.codehaus.jettison.json.JSONArray;

@Path("/list/")
public class ListResource {

  /**
   * Injected by the JAX-RS runtime with the URI details of the current request.
   */
  @Context
  UriInfo uriInfo;

  @GET
  @Produces("application/json")
  public JSONArray getUsersAsJsonArray() {
    JSONArray jsonArray = new JSONArray();
    try {
      FileObject datasetFolder = VFS.getManager().resolveFile(TreeMapUI.getDatasetsLocation());

      FileObject[] files = TreeMapUI.getFiles(datasetFolder);

      for(FileObject file : files) {
        // Subfolders, hidden entries and unreadable entries are skipped, so they never appear in
        // the returned array.
        if (!file.isHidden() && file.isReadable() && (file.getType() == FileType.FILE)) {
          UriBuilder builder = uriInfo.getAbsolutePathBuilder();
          String name = file.getName().getBaseName();
          String uri = builder.path(name).build().toASCIIString();
          jsonArray.put(name);
        }
      }


    } catch (FileSystemException e) {
      e.printStackTrace();
      throw new WebApplicationException(e, 500);
    }


    return jsonArray;
  }
}
