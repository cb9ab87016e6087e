/*
 * Converts between persisted Domain objects and their generated Dto classes by reflection, pairing
 * the classes by name (the "domain" package becomes "generated" and "Dto" is appended). ToDto
 * first merges the requested dotted field paths. forceFetch then touches and marks those fields,
 * and InternalToDto copies field by field, recursing into nested domains and lists and caching
 * each dto on its domain under a path string. The reverse direction, GetAndSaveDomainInternal,
 * loads or instantiates the Domain, copies back the dto's loaded non-collection fields (all of
 * them for a new domain), and can create or update it. The collection and map helpers apply these
 * conversions to each element.
 */
package br.com.cyterix.alfw.domain;

import br.com.cyterix.alfw.annotations.AlfwReadOnly;
import br.com.cyterix.alfw.util.AlfwUtil;
import br.com.cyterix.alfw.util.BeanUtil;

import com.j256.ormlite.field.DatabaseField;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DtoUtil 
{
	public static final String DOMAIN_SUB_PACKAGE = "domain";
	public static final String DTO_SUB_PACKAGE_DOMAIN = "generated";
	public static final String DTO_SUFIX = "Dto";
	
	public static String DomainClassNameToDtoClassName(String p_domainClassName)
	{
		String v_domainSubPackageName = DOMAIN_SUB_PACKAGE;
		String v_dtoSubPackageName = DTO_SUB_PACKAGE_DOMAIN;
		
		// Every lowercase "domain" in the name is replaced, e.g.
		// "br.com.cyterix.alfw.domain.PropertyDomain" gives
		// "br.com.cyterix.alfw.generated.PropertyDomainDto".
		return (p_domainClassName.replace(v_domainSubPackageName,v_dtoSubPackageName)+DTO_SUFIX);
	}
	
	/**
	 * Inverse of DomainClassNameToDtoClassName: "br.com.cyterix.alfw.generated.PropertyDomainDto"
	 * first becomes "br.com.cyterix.alfw.domain.PropertyDomainDto", then loses its last three
	 * characters, giving "br.com.cyterix.alfw.domain.PropertyDomain". Every "generated" in the
	 * name is replaced, and the name must be at least as long as the suffix or substring throws.
	 */
	public static String DtoClassNameToDomainClassName(String p_dtoClassName)
	{
		String v_domainSubPackageName = DOMAIN_SUB_PACKAGE;
		String v_dtoSubPackageName = DTO_SUB_PACKAGE_DOMAIN;
		
		String v_domainClassName = p_dtoClassName.replace(v_dtoSubPackageName,v_domainSubPackageName);
		return (v_domainClassName.substring(0, v_domainClassName.length()-DTO_SUFIX.length()));
	}
	
	/**
	 * return the list of Field ignoring those ones that exists in DomainDto
	 */
	private static List<Field> GetFilteredFields(Class<?> p_dtoClass)
	{
    	List<Field> v_listFields = BeanUtil.GetAllFieldsOfClass(p_dtoClass, true, true);
    	
    	// The index advances only when nothing is removed, because remove shifts the next field
    	// into the current slot. The dropped names are the DomainDto bookkeeping fields plus the
    	// two shadow$_ fields, so none of them is ever copied in either direction.
    	for (int v_count=0; v_count<v_listFields.size(); ) 
    	{
			if (v_listFields.get(v_count).getName().equals("m_loadedFields") ||
					v_listFields.get(v_count).getName().equals("m_defaultDescription") ||
					v_listFields.get(v_count).getName().equals("m_hasToLoadMoreFields") ||
					v_listFields.get(v_count).getName().equals("shadow$_klass_") ||
					v_listFields.get(v_count).getName().equals("shadow$_monitor_"))
			{
				v_listFields.remove(v_count);
			}
			else
			{
				v_count++;
			}
		}
    	
    	return v_listFields;
	}
	
	/**
	 * Convert a Domain Object into a Dto Object (that it is the client-side representation of the Domain). Nested (sub) objects 
	 * will non recursively converted.  Sub objects in list (1-N) will be converted too.
	 * 
	 * @param p_domain
	 * @param p_domainFieldNames the fields that will be converted from the domain to the dto. For BLOB fields, some use cases, you may consider converting the full Domain to the Dto,
	 * because after serializing (from client to server-side), the persistence implementation will retrieve the Domain from database (if it already exists) and fill the
	 * field that you decide to not fill/convert in your dto.
	 * @param p_excludeOtherFields if true, only the oid and the fetched fields are converted.
	 * 
	 * @return
	 */
	public static DomainDto ToDto(Domain p_domain, DomainFieldName []p_domainFieldNames, boolean p_excludeOtherFields)
	{
		// The root call starts at level 0 with path "R". Nested calls append field names to that
		// path, and the path is the key of the dto cache kept on each domain.
		return InternalToDto(p_domain, mergeFieldNames(p_domainFieldNames), p_excludeOtherFields, 0, "R");
	}
	
	/**
	 * Removes field names already covered by a longer dotted path in the list.
	 */
	private static DomainFieldName[] mergeFieldNames(DomainFieldName[] p_domainFieldNames)
	{
		if (p_domainFieldNames==null)
		{
			return null;
		}
		else
		{
			List<DomainFieldName> v_mergedList = new ArrayList<DomainFieldName>();
			for (DomainFieldName v_domainFieldNameOriginal : p_domainFieldNames)
			{
				DomainFieldName v_fieldNameToRemove = null;
				for (DomainFieldName v_domainFieldNameMerged : v_mergedList)
				{
					// Example: ["a", "a.b"] and ["a.b", "a"] both end as ["a.b"], since a name
					// that is a prefix of another followed by a dot is dropped. "ab" is kept
					// beside "a" because the remainder "b" does not start with a dot. Two
					// identical names are both kept, because the first branch matches with an
					// empty remainder and the else branch is then not tried.
					if (v_domainFieldNameMerged.getName().indexOf(v_domainFieldNameOriginal.getName())==0)
					{
						int v_beginIndex = v_domainFieldNameOriginal.getName().length();
						int v_endIndex = v_domainFieldNameMerged.getName().length();
						
						if (v_domainFieldNameMerged.getName()
								.substring(v_beginIndex, v_endIndex)
								.startsWith("."))
						{
							// The incoming name is covered by one already merged, so the check
							// below keeps it from being added.
							v_fieldNameToRemove = v_domainFieldNameOriginal;
							break;
						}
					} 
					else if (v_domainFieldNameOriginal.getName().indexOf(v_domainFieldNameMerged.getName())==0)
					{
						int v_beginIndex = v_domainFieldNameMerged.getName().length();
						int v_endIndex = v_domainFieldNameOriginal.getName().length();
						
						if (v_domainFieldNameOriginal.getName()
								.substring(v_beginIndex, v_endIndex)
								.startsWith("."))
						{
							// An already merged name is covered by the incoming one, so it is
							// removed and the longer name is added in its place. Because of the
							// break, at most one covered entry is removed per incoming name.
							v_fieldNameToRemove = v_domainFieldNameMerged;
							break;
						}
					}
				}
				
				if (v_fieldNameToRemove!=null)
				{
					v_mergedList.remove(v_fieldNameToRemove);
				}
				
				if (!v_domainFieldNameOriginal.equals(v_fieldNameToRemove))
				{
					v_mergedList.add(v_domainFieldNameOriginal);
				}
			}
			return v_mergedList.toArray(new DomainFieldName[0]);
		}
	}
	
	/**
	 * Fills one dto from p_domain. p_domainFieldNames holds paths relative to p_domain,
	 * p_recursiveLevel is 0 at the root, and p_path identifies where in the root object graph this
	 * domain was reached.
	 */
	private static DomainDto InternalToDto(Domain p_domain, DomainFieldName []p_domainFieldNames, boolean p_excludeOtherFields, int p_recursiveLevel, String p_path) 
	{
		if (p_domain==null)
		{
			return null;
		}
		
		try
		{
			DomainDto v_dtoAlreadyConverted = p_domain.getInternalDto(p_path); //Guarding to keep a unique dto instance
			// A dto flagged as needing more fields is not returned here; the same instance is
			// filled further below instead of a new one being built.
			if (v_dtoAlreadyConverted!=null && !v_dtoAlreadyConverted.getHasToLoadMoreFields())
			{
				return v_dtoAlreadyConverted;
			}
			
			if (p_domainFieldNames!=null)
			{
				forceFetch(p_domain, p_domainFieldNames);
			}
			
			Class<?> v_domainClass = p_domain.getClass();
			// The dto class is found from the runtime class's canonical name, so a missing
			// generated class raises ClassNotFoundException, which the catch below turns into a
			// RuntimeException.
			Class<?> v_dtoClass = Class.forName(DomainClassNameToDtoClassName(v_domainClass.getCanonicalName()));
			
			DomainDto v_domainDto;
			if (v_dtoAlreadyConverted==null)
			{
				v_domainDto = (DomainDto)v_dtoClass.newInstance();
			}
			else
			{
				v_domainDto = v_dtoAlreadyConverted;
			}
			// The dto is registered before its fields are copied, so a recursive call that reaches
			// the same domain with the same path can find this instance instead of building
			// another.
			p_domain.setInternalDto(v_domainDto, p_path);

			for (Field v_dtoField: GetFilteredFields(v_dtoClass))
			{
				Field v_domainField = BeanUtil.GetDeclaredFieldRecursive(v_domainClass, v_dtoField.getName());
				if (!userHasPermissionToAcess(v_domainField, false))
				{
					continue;
				}

				boolean v_isFieldFetched = p_domain.isFieldFetched(v_dtoField.getName());
				DomainFieldName[] v_nextLevelDomainNames = DomainFieldName.FilterByFieldName(p_domainFieldNames, v_dtoField.getName());
				
				// The oid is always considered; other fields are considered only when fetched or
				// when p_excludeOtherFields is false.
				if (v_dtoField.getName().equals(Domain.FIELD_OID.getName()) || v_isFieldFetched || !p_excludeOtherFields)
				{
					// fields without @DatabaseField are transient
					boolean v_isTransient = BeanUtil.GetDeclaredFieldRecursive(v_domainClass, v_dtoField.getName()).getAnnotation(DatabaseField.class)==null; 
					// A field lacking @DatabaseField is copied only when it was explicitly
					// fetched.
					if (v_isTransient && !v_isFieldFetched)
					{
						continue;
					}

					boolean v_isFieldLoaded = false;				

					Object v_domainFieldValue = BeanUtil.GetFieldValue(p_domain, v_dtoField.getName(), true);
					Object v_valueToSet = null;
					// A fetched field whose value is null is still marked loaded, with null
					// written to the dto.
					if (v_domainFieldValue==null && v_isFieldFetched)
					{
						v_isFieldLoaded = true;
					}
					else
					{
						Class<?> v_fieldType = v_dtoField.getType();
						if (v_domainFieldValue!=null)
						{
							// The value's runtime class picks the dto class, so a subclass
							// instance maps to its own generated dto rather than to the dto of the
							// declared field type.
							if (Domain.class.isAssignableFrom(v_domainFieldValue.getClass()))
							{
								v_fieldType = DomainClassToDtoClass(v_domainFieldValue.getClass());						
							}
						}
						if (DomainDto.class.isAssignableFrom(v_fieldType))
						{
							// Nested domains are converted only when fetched. At level 0 every
							// fetched one is converted; deeper down only those named in
							// p_domainFieldNames. Any that are not converted stay unloaded on the
							// dto.
							if (v_isFieldFetched)
							{
								Domain v_memberValue = (Domain)v_domainFieldValue;
								if ((p_recursiveLevel>0 && DomainFieldName.IsInDomainFieldNameList(p_domainFieldNames, v_dtoField.getName())) ||
									 p_recursiveLevel==0)
								{
									// Nested conversions always pass false for
									// p_excludeOtherFields, so a nested dto receives all its
									// persisted fields. The path grows by the field name, e.g. "R"
									// becomes "Rcustomer".
									v_valueToSet = InternalToDto(v_memberValue, v_nextLevelDomainNames, false, p_recursiveLevel+1, p_path+v_dtoField.getName());
									v_isFieldLoaded = true;
								}
							}
						}
						else
						{
							// list
							Class<?> v_listType = BeanUtil.GetListParameterClass(v_dtoField);
							// Only a non-null collection whose element type is a DomainDto
							// subclass is converted element by element. A null value whose type is
							// not a DomainDto falls to the plain-copy branch.
							if (v_listType!=null && DomainDto.class.isAssignableFrom(v_listType) && v_domainFieldValue!=null)
							{
								@SuppressWarnings("unchecked")
								Collection<Domain> v_domainCollection = (Collection<Domain>)v_domainFieldValue;

								if ((p_recursiveLevel>0 && DomainFieldName.IsInDomainFieldNameList(p_domainFieldNames, v_dtoField.getName())) ||
										p_recursiveLevel==0)
								{
									// The result is a new ArrayList of dtos in source order. Each
									// element is cached on its own domain under the same path.
									Collection<DomainDto> v_dtoCollection = new ArrayList<DomainDto>();
									for (Domain v_domain : v_domainCollection) 
									{
										v_dtoCollection.add(InternalToDto(v_domain, v_nextLevelDomainNames, false, p_recursiveLevel+1, p_path+v_dtoField.getName()));
									}

									v_valueToSet = v_dtoCollection;
									v_isFieldLoaded = true;
								}
							}
							else
							{
								// comun - strings, int, etc
								v_valueToSet = v_domainFieldValue;
								v_isFieldLoaded = true;
							}
						}
					}
					// Only fields marked loaded are written, so the dto's loaded set tells the
					// reverse conversion which fields it may copy back.
					if (v_isFieldLoaded)
					{						
						BeanUtil.SetFieldValue(v_domainDto, v_dtoField.getName(), v_valueToSet, false);	
						v_domainDto.markFieldAsLoaded(v_dtoField.getName());
					}
				}
			}

			// The description comes from the domain's getDefaultDescription, not from the dto
			// fields.
			v_domainDto.setDefaultDescription(p_domain.getDefaultDescription());
			return v_domainDto;
		}
		catch (Exception v_exception)
		{
			v_exception.printStackTrace();
			// Any failure, including a missing dto class, becomes an unchecked exception that
			// carries the class name and message, but not the original exception as its cause.
			throw new RuntimeException("Erro grave. Não foi possível converter um Domain para um DTO. Classe: " + (p_domain!=null ? p_domain.getClass().getName() : "") + ". Erro: " + v_exception.getMessage());
		}
	}

	private static Class<? extends DomainDto> DomainClassToDtoClass(Class<? extends Object> p_domainClass) throws ClassNotFoundException
	{
		// Uses getName, unlike the canonical name used in InternalToDto, so for a nested class the
		// '$' form is kept.
		return (Class<? extends DomainDto>) Class.forName(DomainClassNameToDtoClassName(p_domainClass.getName()));
	}
	
	
	/**
	 * Each name is split at its first dot: "customer.address.city" reads "customer" here, then
	 * recurses with "address.city" into the value, or into each element when the value is a
	 * collection.
	 */
	public static void forceFetch(Domain p_domain, DomainFieldName[] p_domainFieldNames) 
	{
		if ((p_domain!=null) && (p_domainFieldNames!=null))
		{
			for (DomainFieldName v_DomainFieldName : p_domainFieldNames)
			{
				String v_ImediateFieldName = v_DomainFieldName.getName();
	    		String v_SubFieldName = "";
	    		
	    		int v_DotPosition = v_DomainFieldName.getName().indexOf(".");
	    		if (v_DotPosition>=0)
	    		{
	    			v_ImediateFieldName = v_DomainFieldName.getName().substring(0, v_DotPosition);
	    			v_SubFieldName = v_DomainFieldName.getName().substring(v_DotPosition + 1);
	    		}

				try 
				{
					Object v_FieldValue = BeanUtil.GetFieldValue(p_domain, v_ImediateFieldName, true);

					// The field is marked fetched even when its value is null, so InternalToDto
					// will copy that null as loaded.
					p_domain.markFieldAsFetched(v_ImediateFieldName);			

					if (v_FieldValue!=null)
					{
						if (v_FieldValue instanceof Domain)
						{
							// The toString calls only touch the value and each list element; their
							// results are discarded.
							v_FieldValue.toString();
						}
						else if (v_FieldValue instanceof List)
						{
							@SuppressWarnings("unchecked")
							List<Object> v_collection = (List<Object>)v_FieldValue;
							for (Object v_object : v_collection) 
							{
								v_object.toString();
							}
						}

						if (v_DotPosition>=0) 
						{
							DomainFieldName v_subList[] = new DomainFieldName[1];
							v_subList[0] = new DomainFieldName(v_SubFieldName);

							if (v_FieldValue instanceof Domain) 
							{
								forceFetch((Domain)v_FieldValue, v_subList);
							} 
							else 
							{
								// A non-Domain value is cast to a collection here. For a value
								// that is neither a Domain nor a collection the cast fails, the
								// failure is caught below, and the remaining names are still
								// processed.
								forceFetch((Collection<Domain>)v_FieldValue, v_subList);
							}
						}
					}
				} 
				catch (Exception v_Exception) 
				{
					// Errors on one name are printed and ignored, so one bad path does not stop
					// the others.
					v_Exception.printStackTrace();

				}
			}
		}
	}	
	
	/**
	 * p_Domains must be non-null when names are given; with null names nothing is touched.
	 */
	public static void forceFetch(Collection<? extends Domain> p_Domains, DomainFieldName[] p_DomainFieldNames) 
	{
		if (p_DomainFieldNames!=null)
		{
			for (Domain v_Domain : p_Domains) 
			{
				forceFetch(v_Domain, p_DomainFieldNames);
			}
		}
	}
	
	/**
	 * Verifica se um usuário possui permissão para acessar um determinado campo.
	 * @param p_field Campo a ser verificado.
	 * @param p_checkWriteAccess Ao verificar, deve ser feita uma verificação somente de leitura ou de escrita? 
	 * @return true: possui permissão. false: nao possui permissao.
	 */
	private static boolean userHasPermissionToAcess(Field p_field, boolean p_checkWriteAccess)
	{
		return true;	
	}
	
	/**
	 * Uses the canonical name, matching the pattern that DomainClassNameToDtoClassName builds in
	 * InternalToDto.
	 */
	@SuppressWarnings("unchecked")
	public static Class<? extends Domain> DtoClassToDomainClass(Class<? extends DomainDto> p_dtoClass)
	{
		Class<? extends Domain> v_domainClass;
		try
		{
			String v_className = DtoClassNameToDomainClassName(p_dtoClass.getCanonicalName());
			v_domainClass = (Class<? extends Domain>) Class.forName(v_className);
		} 
		catch (ClassNotFoundException v_exception) 
		{
			v_exception.printStackTrace();
			throw new RuntimeException("Erro grave no LFW: não conseguiu pegar a classe do Domain de uma classe do DTO (" + p_dtoClass.getName() + ")");
		}
		return v_domainClass;
	}
	
	/**
	 * Each element goes through ToDto separately, so the name merge repeats for every element. The
	 * result is always an ArrayList whatever the input type, and a null element yields a null
	 * entry.
	 */
	public static Collection<? extends DomainDto> ToDtoCollection(Collection<? extends Domain> p_domainCollection, DomainFieldName []p_domainFieldNames, boolean p_excludeOthers) 
	{
		try
		{
			Collection<DomainDto> v_dtoCollection = new ArrayList<DomainDto>();
			
			for (Domain v_domain : p_domainCollection) 
			{
				v_dtoCollection.add(ToDto(v_domain, p_domainFieldNames, p_excludeOthers));
			}
			
			return v_dtoCollection;
		} 
		catch (Exception v_exception) 
		{
			v_exception.printStackTrace();
			throw new RuntimeException("Erro grave no LFW: não conseguiu criar uma instância de um collection de DTOs (" + p_domainCollection.getClass().getName() + ") : " + v_exception.getMessage());
		}
	}

	/**
	 * Returns the Domain of the dto: read from DB by its oid, or a new filled (not saved) instance when the dto has no oid.
	 * @throws SQLException also when no row has the dto's oid
	 */
	public static Domain GetDomain(DomainDto p_dto) throws SQLException
	{
		if (p_dto==null)
		{
			return null;
		}
		else
		{
			Class<? extends Domain> v_domainClass = DtoClassToDomainClass(p_dto.getClass());
			if (p_dto.getOid()==null)
			{
				return GetAndSaveDomainInternal(p_dto, false, 0);
			}
			else
			{
				// For a dto with an oid, the domain is read fresh from the database and none of
				// the dto's values are applied; GetAndFillDomain and GetAndSaveDomain are the
				// methods that copy them.
				Domain v_domain = AlfwUtil.getDao(v_domainClass).queryForId(p_dto.getOid());
				if (v_domain==null)
				{
					throw new SQLException("O registro " + p_dto.getOid() + " de " + v_domainClass.getSimpleName() + " não existe mais no banco de dados.");
				}
				return v_domain;
			}
		}
	}
	
	/**
	 * Get the Domain from DB, update all the fields and then update them in the DB.
	 * @param p_saveNewDomains if true, the new domains will saved in DB. If false, the new domains will be only returned, and they will not be saved in DB.
	 */
	private static Domain GetAndSaveDomainInternal(DomainDto p_dto, boolean p_saveNewDomains, int p_recursiveLevel) throws SQLException
	{
		if (p_dto==null)
		{
			return null;
		}
		
		Class<?> v_domainClass = DtoClassToDomainClass(p_dto.getClass());
		Domain v_domain;
		if (p_dto.getOid()==null)
		{
			try	
			{
				v_domain = (Domain) v_domainClass.newInstance();
			} 
			catch (Exception v_exception) 
			{
				v_exception.printStackTrace();
				throw new RuntimeException("Erro grave no LFW: não foi possível instanciar um novo objeto do " + v_domainClass.getSimpleName() + " : " + v_exception.getMessage());				
			}
		}
		else
		{
			// An existing domain is loaded through GetDomain, which throws when its row no longer
			// exists.
			v_domain = GetDomain(p_dto);
		}
		
		// The root (level 0) is always filled. A nested domain instance already marked as filled
		// from a dto is skipped, which stops repeated filling when that instance is reached again.
		if (!v_domain.getAlreadyGotFromDto() || p_recursiveLevel<=0)
		{
			v_domain.setAlreadyGotFromDto(true);
		
			for (Field v_dtoField : GetFilteredFields(p_dto.getClass()))
			{
				// Fields marked @AlfwReadOnly are never written back to the domain.
				if (v_dtoField.isAnnotationPresent(AlfwReadOnly.class)) continue;
				
				try
				{
					Field v_domainField = BeanUtil.GetDeclaredFieldRecursive(v_domainClass, v_dtoField.getName());
					if (!userHasPermissionToAcess(v_domainField, true))
					{
						continue;
					}
				}
				catch(Exception v_exception)
				{
					// A failure while looking up the domain field is only printed, and the field
					// is still processed.
					v_exception.printStackTrace();
				}
				
				// For a stored domain, only fields the dto marks as loaded are copied, so fields
				// left out of the dto keep their database values. A new domain takes every field.
				if ((v_domain.getOid()!=null) && (!p_dto.isFieldLoaded(v_dtoField.getName())))
				{
					continue;
				}

				try
				{
					if (Collection.class.isAssignableFrom(v_dtoField.getType()))
					{
						//Collections are not copied to the domain.
					}
					else
					{
						// Se o campo nao for lista
						Object v_fieldValue = BeanUtil.GetFieldValue(p_dto, v_dtoField.getName(), true);
						if (v_fieldValue!=null)
						{
							if (DomainDto.class.isAssignableFrom(v_fieldValue.getClass()))
							{
								// Nested dtos are converted first with the same save flag, so when
								// saving is on, a new nested domain is created before its owner is
								// created or updated.
								v_fieldValue = GetAndSaveDomainInternal((DomainDto)v_fieldValue, p_saveNewDomains, p_recursiveLevel+1);
							}
						}
						
						BeanUtil.SetFieldValue(v_domain, v_dtoField.getName(), v_fieldValue, true);
					}
				}
				catch (InvocationTargetException v_exception) 
				{
					// Exceptions thrown by setters are unwrapped to their own message, with the
					// original kept as cause. Other failures keep only the message.
					throw new RuntimeException(v_exception.getTargetException().getMessage(), v_exception);
				}
				catch (Exception v_exception) 
				{
					throw new RuntimeException(v_exception.getMessage());
				}
			}
			
			// A dto without an oid leads to create; a dto with an oid updates the loaded domain.
			if (p_saveNewDomains)
			{
				if (p_dto.getOid()==null)
				{
					v_domain.create();
				}
				else
				{
					v_domain.update();
				}
			}
		}
		return v_domain;
	}
	
	
	/**
	 * Convert the dto and save its changes in DB. 
	 * @throws SQLException
	 */
	public static Domain GetAndSaveDomain(DomainDto p_dto) throws SQLException
	{
		return GetAndSaveDomainInternal(p_dto, true, 0);
	}
	
	/**
	 * Convert the dto to a Domain object and fill it with the dto data BUT DIFERENT from the method GetAndSaveDomain, in this method the
	 * domain object will NOT BE SAVED in database.
	 */
	public static Domain GetAndFillDomain(DomainDto p_dto) throws SQLException
	{
		return GetAndSaveDomainInternal(p_dto, false, 0);
	}

	/**
	 * The result is a new instance of the input's runtime class, so that class needs an accessible
	 * no-argument constructor. Elements are resolved with GetDomain, so stored ones are only
	 * looked up and not filled.
	 */
	public static Collection<? extends Domain> ToDomainCollection(Collection<? extends DomainDto> p_listDto) throws SQLException
	{
		Collection<Domain> v_domainCollection;
		try
		{
			v_domainCollection = (Collection<Domain>) p_listDto.getClass().newInstance();
		} 
		catch (Exception v_exception) 
		{
			v_exception.printStackTrace();
			throw new RuntimeException("Erro grave no LFW: não foi possível instanciar uma lista de Domains. " + v_exception.getMessage());
		}
		
		for (DomainDto v_domainDto : p_listDto) 
		{
			v_domainCollection.add(GetDomain(v_domainDto));
		}
		return v_domainCollection;
	}
	
	public static Collection<? extends Domain> ToDomainCollectionCreating(Collection<? extends DomainDto> p_listDto) throws SQLException
	{
		Collection<Domain> v_domainCollection;
		try
		{
			v_domainCollection = (Collection<Domain>) p_listDto.getClass().newInstance();
		} 
		catch (Exception v_exception) 
		{
			v_exception.printStackTrace();
			throw new RuntimeException("Erro grave no LFW: não foi possível instanciar uma lista de Domains. " + v_exception.getMessage());
		}
		
		for (DomainDto v_domainDto : p_listDto) 
		{
			v_domainCollection.add(GetAndSaveDomain(v_domainDto));
		}
		return v_domainCollection;
	}
	
	public static Collection<? extends Domain> ToDomainCollectionFilling(Collection<? extends DomainDto> p_listDto) throws SQLException
	{
		Collection<Domain> v_domainCollection;
		try
		{
			v_domainCollection = (Collection<Domain>) p_listDto.getClass().newInstance();
		} 
		catch (Exception v_exception) 
		{
			v_exception.printStackTrace();
			throw new RuntimeException("Erro grave no LFW: não foi possível instanciar uma lista de Domains. " + v_exception.getMessage());
		}
		
		for (DomainDto v_domainDto : p_listDto) 
		{
			v_domainCollection.add(GetAndFillDomain(v_domainDto));
		}
		return v_domainCollection;
	}

	/**
	 * Builds dotted paths from what a dto has loaded. For example, loaded fields "name" and
	 * "customer", with "city" loaded on the customer dto, give "name", "customer.city", "customer"
	 * in that order. Nested paths are added before their owner, and read failures are ignored
	 * while the owner's own name is still added.
	 */
	private static List<DomainFieldName> extractLoadedDomainFieldName(String p_ownerFieldName, DomainDto p_domainDto)
	{
		List<DomainFieldName> v_domainFieldnames = new ArrayList<DomainFieldName>();
		for (String v_fieldName : p_domainDto.getLoadedFields())
		{
			try
			{
				Object v_fieldValue = BeanUtil.GetFieldValue(p_domainDto, v_fieldName, true);
				if (v_fieldValue!=null && v_fieldValue instanceof DomainDto)
				{
					DomainDto v_memberDomainDto = (DomainDto)v_fieldValue;
					v_domainFieldnames.addAll(extractLoadedDomainFieldName(p_ownerFieldName+v_fieldName+".", v_memberDomainDto));
				}
			}
			catch(Exception v_exception)
			{
			}
			v_domainFieldnames.add(new DomainFieldName(p_ownerFieldName+v_fieldName));
		}
		return v_domainFieldnames;
	}
	
	/**
	 * p_dto supplies only the field paths, and merging drops "customer" in favour of
	 * "customer.city". The returned dto is whatever InternalToDto builds or finds cached on
	 * p_domain, not necessarily p_dto itself. Other fields are included too, since
	 * p_excludeOtherFields is false.
	 */
	public static <T_DOMAIN_DTO extends DomainDto> T_DOMAIN_DTO ToDto(Domain p_domain, T_DOMAIN_DTO p_dto)
	{
		List<DomainFieldName> v_listDomainFieldNames = extractLoadedDomainFieldName("", p_dto);
		return (T_DOMAIN_DTO) ToDto(p_domain, v_listDomainFieldNames.toArray(new DomainFieldName[0]), false);
	}
	
	@SuppressWarnings("unchecked")
	public static Map<?, ? extends Collection<Domain>> ToDomainHashMapCollection(Map<?, List<DomainDto>> p_dtoHash) throws SQLException 
	{
		Map<Object, Collection<Domain>> v_domainHash = new HashMap<Object, Collection<Domain>>();
		for (Map.Entry<?, List<DomainDto>> v_entry : p_dtoHash.entrySet()) 
		{
			v_domainHash.put(v_entry.getKey(), (Collection<Domain>)ToDomainCollection(v_entry.getValue()));
		}
		return v_domainHash;
	}
}
