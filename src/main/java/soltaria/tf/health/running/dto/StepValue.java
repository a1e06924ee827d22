package soltaria.tf.health.running.dto;

/**
 * Step is static, so one count is shared across the whole process.
 */
public class StepValue {
	
	/**
	 * <pre>
	 * StepValue 객체 <br>
	 * <br>
	 * 걸음수 값을 저장하기 위한 객체
	 * </pre>
	 */
	
	public static int Step=0;

}
