// Stand-in for CameraX (served only from Google's repository; the camera is a device): the base of the bound use cases.
package androidx.camera.core;

public abstract class UseCase {
}
