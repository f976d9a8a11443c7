package com.obtaren.engine;

import com.obtaren.engine.math.Number3D;

import java.awt.Point;

// c is the camera location
// t is the camera rotation
// e is the perspective depth
public class Camera3DTransform {

	private static final Number3D axisZ = new Number3D(0.0, 0.0, 1.0);
	// Projection Plane Location Vector
	double ex = 0.0;
	double ey = 0.0;
	double ez = -1.732;
	// Camera Location Vector
	double cx = 0.0;
	double cy = 10909.0;
	double cz = 6983.0;
	// Rotation Angles
	double tx = -1.0;
	double ty = 0.0;
	double tz = 0.0;
	
	private Number3D cameraTarget;
	private Number3D cameraPosition;
		
	/**
	 * Builds the transform and derives the projection depth and rotation from the given position,
	 * target and field of view in degrees.
	 */
	public Camera3DTransform(Number3D camPosition, Number3D camTarget, double FOV){
		cameraPosition = camPosition;
		cameraTarget = camTarget;
		update(camPosition, camTarget, FOV);
	}


// Translates and rotates the 3D point into camera space, then projects it onto the screen
public Point transformPerspective(double zoomFactor, double ax, double ay, double az, int originOnScreenX, int originOnScreenY) {
	
	double dx = Math.cos(ty)*(Math.sin(tz)*(ay-cy)+Math.cos(tz)*(ax-cx))
			- Math.sin(ty)*(az-cz);
	double dy = Math.sin(tx)*(Math.cos(ty)*(az-cz)+Math.sin(ty)*
			(Math.sin(tz)*(ay-cy)+Math.cos(tz)*(ax-cx))) +
			Math.cos(tx)*(Math.cos(tz)*(ay-cy)-Math.sin(tz)*(ax-cx));
	double dz = Math.cos(tx)*(Math.cos(ty)*(az-cz)+Math.sin(ty)*
			(Math.sin(tz)*(ay-cy)+Math.cos(tz)*(ax-cx))) -
			Math.sin(tx)*(Math.cos(tz)*(ay-cy)-Math.sin(tz)*(ax-cx));
	// Divides by camera-space depth dz, so a point with dz of 0 gives an infinite or NaN
	// coordinate before the int cast.
	int x = (int)((dx - ex)*(ez/dz) * zoomFactor / 2d);
	// The y axis is negated because screen y grows downward.
	int y = (int)(-(dy -ey)*(ez/dz) * zoomFactor / 2d);
	x += originOnScreenX;
	y += originOnScreenY;
	return new Point(x, y);
}


/**
 * Fills the passed array when one is given, which must be at least p3d.length long; a null array
 * gets a new one of that length.
 */
public Point[] transformPerspective(double zoomFactor, Number3D[] p3d, int originOnScreenX, int originOnScreenY, Point[] points) {
	if( points == null ){
		points = new Point[p3d.length];
	}
	
	for (int i = 0; i < p3d.length; i++) {
		Number3D n3d = p3d[i];
		Point p  = transformPerspective(zoomFactor, n3d.x, n3d.y, n3d.z, originOnScreenX, originOnScreenY);
		points[i] = p;
	}
	
	return points;
}



	public void update(Number3D camPos, Number3D camTarget, double FOV){
		double radFOV = FOV / 180d * Math.PI;
		// projection depth derived from the field of view
		ez = 1.0 / Math.tan(radFOV/2d);
		
		// Camera Location Vector
		cx = camPos.x;
		cy = camPos.y;
		cz = camPos.z;
		
		// Camera Rotation Angles: only the X axis rotation is taken from the view direction
		Number3D vecDir = Number3D.sub(camTarget, camPos);
		vecDir.normalize();
		double dot = Number3D.dot(axisZ, vecDir);
		// Angle between the view direction and +Z; a direction along -Z gives acos(-1) = PI.
		tx = Math.acos(dot);
		// Y and Z rotation are always reset to zero here.
		ty = 0;
		tz = 0;
	}
	
	public Number3D getCameraTarget() {
		return cameraTarget;
	}


	public Number3D getCameraPosition() {
		return cameraPosition;
	}
	
	
}
