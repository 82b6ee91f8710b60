/*
 * Polls a CategoryModelLoader on a daemon thread and, when its version differs from the last one
 * seen, loads the model and sends a CategoryConfigChangedEvent to one listener. Polling begins
 * with startUp; destroy, also called by a shutdown hook, sets a volatile flag that ends the loop
 * after its current sleep.
 */
package com.drarotor.api.category

import org.slf4j.LoggerFactory
import org.springframework.context.ApplicationListener

case class CategoryConfigChangeMonitor(initVersion: String, checkInterval: Long, 
  categoryModelLoader: CategoryModelLoader, changeListener: ApplicationListener[CategoryConfigChangedEvent]) extends Runnable {
  
  private val LOGGER = LoggerFactory.getLogger(classOf[CategoryConfigChangeMonitor])
  
  @volatile private var stop: Boolean = false
  private var currentVersion: String = initVersion

  def startUp() {
    val thread = new Thread(this)
    // A daemon thread, so that a running monitor does not keep the JVM alive.
    thread.setDaemon(true)
    thread.start()
    Runtime.getRuntime.addShutdownHook(new Thread {
      override def run() { CategoryConfigChangeMonitor.this.destroy() } 
    })
  }
  
  def destroy() {
    LOGGER.info("Stopping category change monitor")
    stop = true
  }
  
  def run() {
    LOGGER.info("Starting category change monitor with interval %s ms".format(checkInterval));
    
    while (!stop) {
      try {
        checkForChanges
      }
      catch {
        case e: Exception => 
          LOGGER.error("There was an error while checking for the category config changes. Message: " + e.getMessage)
      }
      // Sleeps after failed checks too, so a failing loader is retried once per interval.
      Thread.sleep(checkInterval)
    }
  }
  
  def getCurrentVersion: String = currentVersion
  
  private def checkForChanges() {
    val obtainedVersion = categoryModelLoader.version
    if (currentVersion != obtainedVersion) {
      handleNewVersion
    }
  }
  
  private def handleNewVersion() {
    LOGGER.info("Category changes detected. Going to notify registered change listeners.")
    val categoryModel = categoryModelLoader.load
    // The loaded model's own version is checked again; if it is null, currentVersion stays
    // unchanged and the next poll retries the load.
    if (categoryModel.getVersion != null) {
      val version = categoryModel.getVersion
      if (currentVersion != version) {
        currentVersion = categoryModel.getVersion
        changeListener.onApplicationEvent(new CategoryConfigChangedEvent(categoryModel))
      }
    }
  }
}
