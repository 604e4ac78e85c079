package com.selrira.wrapper;

import android.content.Context;

import com.selrira.wrapper.events.EventFrameworkEvent;
import com.selrira.wrapper.events.GetSmartScreenSectionsResultEvent;
import com.selrira.wrapper.events.StatusType;

import java.util.concurrent.ExecutorService;

import com.selrira.wrapper.events.SetPushTokenEvent;

public abstract class SynchronousEventHandler implements ISynchronousEventHandler {
  
  private WrapperManager wrapper;

  /**
   * Constructs a new SynchronousEventHandler.
   * Initializes an instance of the underlying {@link WrapperManager} and sets its {@link EventListener} to the new instance of
   * {@link EventRelay}
   * @param context
   * The {@link android.content.Context} the wrapper is running in.
   * This is required by the {@link WrapperManager} to initialize the native environment.
   */

  public SynchronousEventHandler(Context context) {
    wrapper = WrapperManager.getInstance(context);
    wrapper.setEventHandler(new EventRelay(this));
  }

  /**
   * Provide the declaration of this method in your class to handle incoming Events.
   * @param event
   * Event object, containing context information on the requested action.
   */
  @Override
  public abstract void executeEvent(EventFrameworkEvent event);

  /**
   * Sends the event to the native wrapper.
   * @param event
   * the event to send
   */
  @Override
  public void forwardEvent(EventFrameworkEvent event) {
    wrapper.sendEvent(event);
  }

  /**
   *
   * @return
   * The version of the wrapper that is used.
   */
  public String getWrapperVersion() {
    return wrapper.getWrapperVersion();
  }

  /**
   * Posts an event to the wrapper.
   * @return
   * The future of the posted event.
   */
  @Override
  public Future postEvent(EventFrameworkEvent event) {
    return wrapper.postEvent(event);
  }

  /**
   * Resumes the wrapper
   * 
   * @return the resulting status object.
   */
  @Override
  public StatusType resumeMasterController() {
    return wrapper.resume();
  }

  /**
   * Suspends the wrapper
   */
  @Override
  public void suspendMasterController() {
    wrapper.suspend();
  }

  /**
   * Internal class EventRelay. Implements EventListener to receive incoming Events from the underlying WrapperManager.
   * Pushes the incoming Event to the internal executorService, which executes the DispatchTask with the given SynchronousEventHandler and EventFrameworkEvent.
   */

  private class EventRelay implements EventListener {

    private final ExecutorService executor;
    private SynchronousEventHandler owner;

    public EventRelay(SynchronousEventHandler owner) {
      executor = (ExecutorService) SetPushTokenEvent.invokeStringOrExecutorCall(new Object[0], 12);
      this.owner = owner;
    }

    @Override
    public void onEvent(EventFrameworkEvent event) {
      executor.execute(new DispatchTask(owner, event));
    }
  }

  /**
   * Constructor is initialized with {@link SynchronousEventHandler} and {@link EventFrameworkEvent}
   * On run: hands both on for dispatching.
   */
  private class DispatchTask implements Runnable {

    private EventFrameworkEvent event;
    private SynchronousEventHandler owner;

    public DispatchTask(SynchronousEventHandler owner, EventFrameworkEvent event) {
      this.owner = owner;
      this.event = event;
    }

    @Override
    public void run() {
      GetSmartScreenSectionsResultEvent.dispatchSynchronously(new Object[] {owner, event}, 0);
    }
  }

}
