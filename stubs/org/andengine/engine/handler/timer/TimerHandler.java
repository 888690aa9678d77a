/* Stand-in for AndEngine (org.andengine): the app only declares a field of this type, so it has no members. */
package org.andengine.engine.handler.timer;

public class TimerHandler
{
}
