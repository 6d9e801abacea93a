/* Stand-in for the face-landmark library's native part (libpeople_det.so), which is not served
 * here. BlemishActivity only loads it by name; the landmarks come from the Java stand-in
 * com.tzutalin.dlib.PeopleDet, so this library holds no code. */
