package br.com.cyterix.alfw.util;

import android.util.Log;

import br.com.cyterix.alfw.domain.Domain;
import br.com.cyterix.alfw.domain.DomainDto;
import br.com.cyterix.alfw.domain.DomainFieldName;
import br.com.cyterix.alfw.domain.DtoUtil;

import com.j256.ormlite.field.DatabaseField;

import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Métodos utilitários para reflection do Java.
 */
public class BeanUtil {

	/**
	 * Empty prefix, so getter and setter names are built from the whole field name.
	 */
	private static final String MEMBER_PREFIX = "";

	/**
	 * Builds "get" plus the name with its first letter upper-cased, e.g. "valor" gives "getValor".
	 * Only the "get" form is produced, never "is". An empty name throws
	 * StringIndexOutOfBoundsException.
	 */
	private static String GetterName(String p_fieldName){
		return "get"+p_fieldName.substring(MEMBER_PREFIX.length(), MEMBER_PREFIX.length()+1).toUpperCase()
				+p_fieldName.substring(MEMBER_PREFIX.length()+1, p_fieldName.length());
	}

	/**
	 * Same rule as GetterName with "set", e.g. "valor" gives "setValor".
	 */
	private static String SetterName(String p_fieldName){
		return "set"+p_fieldName.substring(MEMBER_PREFIX.length(), MEMBER_PREFIX.length()+1).toUpperCase()
				+p_fieldName.substring(MEMBER_PREFIX.length()+1, p_fieldName.length());
	}

	/**
	 * Obtem o valor de um campo dentro de um objeto qualquer.
	 * @param p_object
	 * @param p_fieldName
	 * @param p_useGetter
	 * @return
	 */
	public static Object GetFieldValue(Object p_object, String p_fieldName, boolean p_useGetter){
		Object v_value;

		if (p_object == null){
			v_value = null;
		} else {
			try {
				if (p_useGetter){
					v_value = p_object.getClass().getMethod(GetterName(p_fieldName)).invoke(p_object);
				} else {
					Field v_field = GetDeclaredFieldRecursive(p_object.getClass(), p_fieldName);
					v_field.setAccessible(true);
					v_value = v_field.get(p_object);
				}
			} catch (Exception v_exception) {
				v_exception.printStackTrace();
				throw new RuntimeException("Erro ao tentar pegar o valor do campo " + p_fieldName + " de um objeto", v_exception);
			}
		}

		return v_value;
	}

	/**
	 * Obtem o valor de um campo composto (separado por ".") dentro de um objeto qualquer, usando os getters.
	 * @param p_object
	 * @param p_fieldName
	 * @return
	 */
	public static Object getFieldValueComposite(Object p_object, String p_fieldName){
		try {
			String[] v_arrayDomainFieldNames = p_fieldName.split("\\.");

			Object v_object = p_object;
			for (String v_fieldName : v_arrayDomainFieldNames) {
				// A null intermediate value throws here and is rethrown wrapped.
				// GetFieldValueRecurssivo returns null in that case instead.
				v_object = v_object.getClass().getMethod(GetterName(v_fieldName)).invoke(v_object);
			}

			return v_object;
		} catch (Exception v_exception) {
			Log.e("BeanUtil", Log.getStackTraceString(v_exception));
			throw new RuntimeException("Erro ao tentar pegar o valor do campo " + p_fieldName + " de um objeto", v_exception);
		}
	}

	/**
	 * Metodo  responsavel por obter um valor de um campo protegido por recurssividade
	 * EXEMPLO: Nome da classe: a  -> campo b  -> campo c  -> nome ; podemos a partir da classe A obter
	 * este valor diretamente "a.b.c.nome"  
	 * 
	 * @param p_object, String NomeCompleto do campo
	 */
	public static Object GetFieldValueRecurssivo(Object p_object, String p_CompletefieldName){
		Object v_value;
		if (p_object == null){
			v_value = null;
		} else { 
			String v_ImediateFieldName = p_CompletefieldName;
			try {
				int v_DotPosition = p_CompletefieldName.indexOf(".");
				// Busca por objetos internos
				if (v_DotPosition >= 0){
					v_ImediateFieldName = p_CompletefieldName.substring(0, v_DotPosition);
					String v_SubFieldName = p_CompletefieldName.substring(v_DotPosition + 1);

					Object v_FieldValue = p_object.getClass().getMethod(GetterName(v_ImediateFieldName)).invoke(p_object);

					v_value = GetFieldValueRecurssivo(v_FieldValue, v_SubFieldName);
				} else {
					v_value = p_object.getClass().getMethod(GetterName(v_ImediateFieldName)).invoke(p_object);
				}
			} catch (Exception exception) {
				throw new RuntimeException(exception);
			}
		}
		return v_value;
	}

	/**
	 * Seta o valor de um campo dentro de um objeto qualquer.
	 * @param p_object
	 * @param p_fieldName
	 * @param p_fieldValue
	 * @param p_useSetter
	 * @throws Exception
	 */
	public static void SetFieldValue(Object p_object, String p_fieldName, Object p_fieldValue, boolean p_useSetter) throws Exception{
		Class<?> v_class = p_object.getClass();
		Field v_field = GetDeclaredFieldRecursive(v_class, p_fieldName);

		if (p_useSetter){
			Method v_method = GetSetter(p_object.getClass(), v_field);
			v_method.invoke(p_object, p_fieldValue);
		} else {
			v_field.setAccessible(true);
			v_field.set(p_object, p_fieldValue);
		}
	}

	private static Method GetSetter(Class<?> p_class, Field p_field) throws SecurityException, NoSuchMethodException{
		String v_setterName = SetterName(p_field.getName());

		Method v_method = p_class.getMethod(v_setterName, p_field.getType());
		v_method.setAccessible(true);

		return v_method;
	}

	/**
	 * Obtem a classe generica de um Field do tipo lista.
	 * @param p_listField
	 * @return
	 */
	@SuppressWarnings("unchecked")
	public static Class<?> GetListParameterClass(Field p_listField){
		Class<?> v_listClass;
		if (Collection.class.isAssignableFrom(p_listField.getType()) &&
				ParameterizedType.class.isAssignableFrom(p_listField.getGenericType().getClass())){

			Class<ParameterizedType> v_parameterizedClass = ParameterizedType.class;
			Type v_type = ((ParameterizedType)p_listField.getGenericType()).getActualTypeArguments()[0];
			if (v_parameterizedClass.isAssignableFrom(v_type.getClass())){
				v_type = ((ParameterizedType)v_type).getRawType();
			}

			// A wildcard or type-variable argument such as List<T> is not a Class, so this cast
			// throws ClassCastException.
			v_listClass = (Class<?>)v_type;
		} else {
			v_listClass = null;
		}

		return v_listClass;
	}

	/**
	 * Faz um clone de um objeto.
	 * 
	 * @param p_originalObject
	 * @return
	 * @throws IllegalArgumentException
	 * @throws IllegalAccessException
	 * @throws InstantiationException
	 */
	public static Object Clone(Object p_originalObject) throws IllegalArgumentException, IllegalAccessException, InstantiationException{
		Object v_clone = p_originalObject.getClass().newInstance();

		for (Field v_field : p_originalObject.getClass().getDeclaredFields()) {
			// Final fields are left as the constructor set them, and static fields are shared
			// anyway.
			if (Modifier.isFinal(v_field.getModifiers()) || Modifier.isStatic(v_field.getModifiers())){
				continue;
			}

			v_field.setAccessible(true);

			v_field.set(v_clone, v_field.get(p_originalObject));
		}

		return v_clone;
	}

	/**
	 * Obtem todos os campos de uma classe.
	 * @param p_class
	 * @param p_ignoreStaticFields
	 * @param p_includeInheritedFields
	 * @return
	 */
	public static List<Field> GetAllFieldsOfClass(Class<?> p_class, boolean p_ignoreStaticFields, boolean p_includeInheritedFields){
		List<Field> v_listFields = new ArrayList<Field>();

		// Walks up to Object, so the list holds the subclass's fields first, then each
		// superclass's.
		for (Class<?> v_class = p_class; v_class != null; v_class = v_class.getSuperclass()) {
			for (Field v_field : v_class.getDeclaredFields()) {
				if (p_ignoreStaticFields && (v_field.getModifiers() & Modifier.STATIC) != 0){
					continue;
				}

				v_listFields.add(v_field);
			}

			if (!p_includeInheritedFields){
				break;
			}
		}

		return v_listFields;
	}

	/**
	 * Verifica se um campo ou uma lista de um campo é do tipo passado.
	 * @param v_field
	 * @param p_type
	 * @return
	 */
	public static boolean IsTypeOrCollectionOf(Field v_field, Class<?> p_type){
		Class<?> v_listType = GetListParameterClass(v_field);

		return (p_type.isAssignableFrom(v_field.getType()) || 
				(v_listType != null && p_type.isAssignableFrom(v_listType)));
	}

	/**
	 * Obtem um campo de uma classe recursivamente, buscando por seus supertipos.
	 * Usado para obter campos private de uma classe ou seus supertipos.
	 * 
	 * @param p_class
	 * @param p_fieldName
	 * @return
	 */
	public static Field GetDeclaredFieldRecursive(Class<?> p_class, String p_fieldName){
		Class<?> v_class = p_class;
		while (v_class != null){
			try{
				return v_class.getDeclaredField(p_fieldName);
			} catch (Exception e) {}

			v_class = v_class.getSuperclass();
		}

		throw new RuntimeException("Erro grave: Não foi possível encontrar o campo " + p_fieldName + 
				" da classe " + p_class.getName() + 
				". Provavelmente o campo não existe.");
	}

	/**
	 * Obtem um campo a partir de um nome de campo composto (separado por ".").
	 * @param p_class
	 * @param p_domainFieldName
	 * @return
	 */
	public static Field getDeclaredFieldComposite(Class<?> p_class, DomainFieldName p_domainFieldName) {

		//Faz um split nos nome, pois os nomes dos campos que envolvem classes possuem "." 
		String[] v_arrayDomainFieldNames = p_domainFieldName.getName().split("\\.");


		Class<?> v_class = p_class;
		// Every segment searches the class and its superclasses. A miss on any segment but the last
		// returns null; the last one throws if it is absent.
		for (int c=0; c<v_arrayDomainFieldNames.length-1; c++) {
			try{
				Field v_field = GetDeclaredFieldRecursive(v_class, v_arrayDomainFieldNames[c]);

				// The next segment is resolved on the declared field type, not on the runtime type
				// of any value.
				v_class= v_field.getType();			
			} catch(Exception v_exception) {
				v_exception.printStackTrace();
				return null;
			}
		}

		Field v_fieldResult = GetDeclaredFieldRecursive(v_class, v_arrayDomainFieldNames[v_arrayDomainFieldNames.length-1]);

		return v_fieldResult;
	}

	/**
	 * Obtem a anotation de um valor de enum.
	 * @param p_enumValue
	 * @param p_annotationClass
	 * @return
	 * @throws SecurityException
	 * @throws NoSuchFieldException
	 */
	public static Object GetAnnotationFromEnumConst(final Enum<?> p_enumValue, final Class<? extends Annotation> p_annotationClass) 
			throws SecurityException, NoSuchFieldException {

		return p_enumValue != null ? p_enumValue.getClass().getField(p_enumValue.name()).getAnnotation(p_annotationClass) : null;
	}

	/**
	 * @param p_fullEnumName O nome completo de um enum, no formato package.Enum.Value
	 * @return O valor Enum a que aquela String refere.
	 * @throws ClassNotFoundException
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static Enum<?> GetEnumValue(String p_fullEnumName) throws ClassNotFoundException{
		int v_lastIndexDot = p_fullEnumName.lastIndexOf(".");
		String v_enumName = p_fullEnumName.substring(v_lastIndexDot + 1);
		String v_className = p_fullEnumName.substring(0, v_lastIndexDot);

		Class<Enum<?>> v_enumClass = (Class) Class.forName(v_className);
		for (Enum<?> v_enumValue : v_enumClass.getEnumConstants()) {
			if (v_enumValue.name().equals(v_enumName)){
				return v_enumValue;
			}
		}

		return null;
	}

	/**Inspeciona o pacote da classe de propriedades da aplicacao e obtem o pacote raiz a partir dele.*/
	public static String GetAppRootPackage(){
		String v_knowPackage = "br.com.cyterix.";
		String v_propertiesPackageName = AlfwUtil.prop().getClass().getPackage().getName();

		// Takes the segment right after "br.com.cyterix.", e.g. "br.com.cyterix.vendas.util" gives
		// "br.com.cyterix.vendas". If no dot follows that segment, substring throws.
		int v_indexEndRootPackageName = v_propertiesPackageName.indexOf(".", v_propertiesPackageName.indexOf(v_knowPackage)+v_knowPackage.length());

		String v_rootPackageName = v_propertiesPackageName.substring(0, v_indexEndRootPackageName);

		return v_rootPackageName;
	}

	/**
	 * True only when the resolved field carries DatabaseField with canBeNull=false. A path that
	 * cannot be resolved or an unannotated field gives false.
	 */
	public static boolean IsFieldRequired(Class<? extends DomainDto> p_domainDtoClass, DomainFieldName p_domainFieldName) {

		Class<? extends Domain> v_domainClass = DtoUtil.DtoClassToDomainClass(p_domainDtoClass);

		Field v_field = getDeclaredFieldComposite(v_domainClass, p_domainFieldName);

		if (v_field != null){			
			DatabaseField v_annotarion = v_field.getAnnotation(DatabaseField.class);

			if (v_annotarion != null){
				return v_annotarion.canBeNull() == false;
			}
		}

		return false;
	}

	public static boolean IsFieldDomain(Class<? extends Domain> p_domainClass, DomainFieldName p_domainFieldName) {
		Field v_field = getDeclaredFieldComposite(p_domainClass, p_domainFieldName );
		Class<?> v_class = v_field.getType();

		return IsDomainClass(v_class);
	}

	/**
	 * Compares only the superclass chain against Domain itself. Interfaces are not considered.
	 */
	private static boolean IsDomainClass(Class<?> p_class){
		if (p_class.equals(Domain.class)){
			return true;
		}else if (p_class.getSuperclass() == null){
			return false;
		}

		return IsDomainClass(p_class.getSuperclass());
	};
}
